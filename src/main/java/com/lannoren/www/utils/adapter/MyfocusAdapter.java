/*
 * Shows followed entries in one list with two row layouts. Entries of classification 1 use
 * item_myfocus3p with a title, text and up to two pictures, and entries of classification 3 use
 * item_focusdoctors with doctor fields, two impression tags and a photo. getItemViewType picks the
 * layout, and getView both branches and binds by it, with each layout keeping its own ViewHolder
 * in the row tag. The cancel button on either row leads to cancleFocus, which asks for
 * confirmation and posts the request. On a success status it removes the entry from the shared
 * list and refreshes.
 */
package com.lannoren.www.utils.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.MyfocusEntity;
import com.lannoren.www.utils.netutils.Encode;

import java.util.List;

public class MyfocusAdapter extends BaseAdapter {
	private Context context;
	private List<MyfocusEntity> data;// 数据源集合
	private LayoutInflater inflater;
	private String pichost;
	/**
	 * Content width derived from MoYanApp.width; the blog-row ViewHolder sizes its title, text and
	 * picture frames from it.
	 */
	private final int width;

	public MyfocusAdapter(List<MyfocusEntity> data, Context context) {
		// 实例化参数
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		pichost=context.getResources().getString(R.string.pichost);
		// Multiplying before dividing keeps integer precision: a width of 720 gives 3600/6 = 600,
		// and 721 gives 3605/6 = 600 as well.
		width= MoYanApp.width*5/6;
	}

	@Override
	public int getViewTypeCount() {
		// Covers the two types 0 and 1 so the list keeps separate recycle pools and a convertView
		// passed in always has the layout of the branch that binds it.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		//0是博客 1是医生
		int viewType=-1;
		// Classification 1 maps to type 0 and 3 to type 1; the entry is read again on each call,
		// and getView calls this up to twice per row.
		if (data.get(position).getCLASSIFICATION() == 1) {
			viewType=0;
		} else if (data.get(position).getCLASSIFICATION() == 3) {
			viewType=1;
		}
		// Any other classification gives -1, which the Adapter contract treats as a view type that
		// is not recycled. getView returns an empty view for such rows.
		return viewType;
	}

	@Override
	public int getCount() {
		// 返回数据元的长度
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// 返回数据源中数组的元素
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// 返回数据元的id
		return data.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Fetched from the application on every bind; the cast requires the application class to
		// be MoYanApp.
		BitmapUtils utils = ((MoYanApp) context.getApplicationContext()).getImageloader();
		if (getItemViewType(position)==1) {
			ViewHolderDoc doc;
			// 处理布局
			if (convertView == null) {
				// 窗口填充器填充布局
				convertView = inflater.inflate(R.layout.item_focusdoctors, null, false);
				// 新建一个holder对象，存放item子控件的引用
				doc = new ViewHolderDoc(convertView);
				// 将holder对象交给view容器
				convertView.setTag(doc);
			}
			// 从容器中获取holder对象
			doc = (ViewHolderDoc) convertView.getTag();
			MyfocusEntity entity=data.get(position);
			doc.name.setText(entity.getName());
			doc.qualific.setText(entity.getQualification());
			doc.code.setText(entity.getDocCode());
			doc.goodat.setText(entity.getGoodProject());
			doc.desc.setText(entity.getLable());
			//取消关注
			doc.cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is replaced on every bind so it carries this row's position;
					// doctor rows send type "2".
					cancleFocus(position,"2");
				}
			});
			//设置印象
			String impression = data.get(position).getReputation();
			// Only the first two comma-separated parts are shown. One part, including the single
			// empty part from an empty string, fills the first tag and clears the second. A string
			// made only of commas splits to no parts and leaves both texts as they were.
			String[] split = impression.split(",");
			if (split.length>=2){
				doc.impression0.setText(split[0]);
				doc.impression1.setText(split[1]);
			}
			if (split.length==1){
				doc.impression0.setText(split[0]);
				doc.impression1.setText("");
			}
			utils.display(doc.img,pichost+ entity.getListPic());
			} else if (getItemViewType(position)==0) {
			ViewHolder holder;
			// 处理布局
			if (convertView == null) {
				// 窗口填充器填充布局
				convertView = inflater.inflate(R.layout.item_myfocus3p, null, false);
				// 新建一个holder对象，存放item子控件的引用
				holder = new ViewHolder(convertView);
				// 将holder对象交给view容器
				convertView.setTag(holder);
			}
			// 从容器中获取holder对象
			holder = (ViewHolder) convertView.getTag();
			//设置时尚拍图片
			holder.picgroup.setVisibility(View.VISIBLE);
			// These frames are made visible first and then hidden again below as the picture count
			// requires, since a recycled row may carry the previous entry's visibility.
			holder.pastf.setVisibility(View.VISIBLE);
			holder.now0s.setVisibility(View.VISIBLE);
			//取消关注
			holder.cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows of this layout send type "0" for the same request.
					cancleFocus(position,"0");
				}
			});
			// 重新赋值，修改数据源可以修改视图展示的内容
			holder.username.setText(data.get(position).getUserName());
			holder.time.setText(data.get(position).getCreateTime());
			holder.desc.setText(data.get(position).getContent());
			holder.title.setText("【"+data.get(position).getTitle() + "】");
			utils.display(holder.img, pichost+data.get(position).getUserPic());
			String s = data.get(position).getPic();
			// Tested before split, because splitting an empty string gives one empty part and
			// would take the one-picture branch.
			if (s.length() == 0) {
				Log.i("图片个数零", "");
				holder.now0s.setVisibility(View.GONE);
				holder.pastf.setVisibility(View.GONE);
				holder.picgroup.setVisibility(View.GONE);
			} else {
				String[] split = s.split(",");
				//只有一张效果图片
				if (split.length == 1) {
					holder.picgroup.setVisibility(View.VISIBLE);
					holder.pastf.setVisibility(View.VISIBLE);
					holder.now0s.setVisibility(View.GONE);
					utils.display(holder.past, pichost+split[0]);
				} else if (split.length >= 2) {
					//有两张图片
					holder.picgroup.setVisibility(View.VISIBLE);
					holder.pastf.setVisibility(View.VISIBLE);
					holder.now0s.setVisibility(View.VISIBLE);
					// With two or more parts only the first two are shown, in past and now1.
					utils.display(holder.past, pichost+split[0]);
					utils.display(holder.now1, pichost+split[1]);
				}
			}
		}else{
            // an entry of another kind shows as an empty row
            convertView=new View(context);
        }
		return convertView;
	}

	//取消关注
	public void cancleFocus(final int i, final String type) {
		// the entry as it is when the button is pressed: rows removed meanwhile do not shift it
		final MyfocusEntity entity = data.get(i);
		// Nothing is sent until the user confirms; the negative button has no listener and only
		// closes the dialog.
		new AlertDialog.Builder(context).setTitle("提示！")
				.setMessage("您确定要取消关注吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Timeout of 5000 ms for this request.
						HttpUtils utils = new HttpUtils(5000);
						final RequestParams params = new RequestParams();
						// The same timestamp goes into msecs and into Encode.getSignature, so both
						// body values come from one reading of the clock.
						final long msecs = System.currentTimeMillis();
						// Needs a logged-in user, since MoYanApp.userEntity is dereferenced
						// without a check.
						params.addBodyParameter("userId", MoYanApp.userEntity.getId());
						params.addBodyParameter("type",type);
						params.addBodyParameter("attentionId", String.valueOf(entity.getId()));
						params.addBodyParameter("msecs", String.valueOf(msecs));
						params.addBodyParameter("signature", Encode.getSignature(msecs));
						utils.send(HttpRequest.HttpMethod.POST, context.getResources().getString(R.string.host) + context.getResources().getString(R.string.cancleFocus), params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Only a "success" status removes the entry and redraws the list.
								// Any other status leaves the data unchanged.
								if (JSON.parseObject(responseInfo.result).getString("status").equals("success")) {
									// Removal is by the captured object rather than by index, so
									// the entry is found even if the list order changed; the
									// refresh then rebinds the visible rows.
									data.remove(entity);
									MyfocusAdapter.this.notifyDataSetChanged();
								}
							}

							@Override
							public void onFailure(HttpException e, String s) {
								// Only request failures reach here; the list stays as it was.
								Toast.makeText(context, "网络错误  没成功取消哦！！！", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}).show();
	}

	// 抽取ViewHolder
	public class ViewHolderDoc {
		private TextView name;
		private TextView qualific;
		private final TextView code1;
		private TextView code;
		private final TextView qualific1;
		private TextView goodat;
		private final TextView goodat1;
		private TextView impression0;
		private final TextView impression2;
		private TextView impression1;
		private TextView desc;
		private ImageView img;
		private final TextView cancle;

        public ViewHolderDoc(View v) {
			// The font is loaded from assets each time a doctor row is first inflated, not shared
			// between holders.
			Typeface fontFace = Typeface.createFromAsset(context.getAssets(),"fonts/SYFZLTKHJW.TTF");
			code=(TextView) v.findViewById(R.id.code);
			code1=(TextView) v.findViewById(R.id.code1);
			cancle=(TextView) v.findViewById(R.id.cancle);
			name = (TextView) v.findViewById(R.id.name);
			qualific = (TextView) v.findViewById(R.id.qualific);
			qualific1 = (TextView) v.findViewById(R.id.qualific1);
			goodat = (TextView) v.findViewById(R.id.goodat);
			goodat1 = (TextView) v.findViewById(R.id.goodat1);
			impression0 = (TextView) v.findViewById(R.id.impression0);
			impression2 = (TextView) v.findViewById(R.id.impression2);
			impression1 = (TextView) v.findViewById(R.id.impression1);
			desc = (TextView) v.findViewById(R.id.desc);
            img = (ImageView) v.findViewById(R.id.icon);
			//设置字体
			code.setTypeface(fontFace);
			code1.setTypeface(fontFace);
			name.setTypeface(fontFace);
			qualific.setTypeface(fontFace);
			qualific1.setTypeface(fontFace);
			goodat.setTypeface(fontFace);
			goodat1.setTypeface(fontFace);
			impression1.setTypeface(fontFace);
			impression0.setTypeface(fontFace);
			impression2.setTypeface(fontFace);
			desc.setTypeface(fontFace);
		}
	}
	//设置图片属性
	class ViewHolder {
		private TextView username;
		private ImageView img;
		private TextView timecontain;
		private final TextView title;
		private ImageView past;
		private ImageView now1;
		private ImageView now2;
		private TextView time;
		private TextView like;
		private TextView commen;
		private TextView desc;
		private LinearLayout picgroup;
		private TextView cancle;
		private final FrameLayout pastf;
		private final FrameLayout now0s;

		/**
		 * Sizes the row's views from width once, at inflation, so recycled rows keep these sizes.
		 * With width 600 the title and text are 600 wide, timecontain 100, and each picture frame
		 * 300 by 300, so two frames side by side fill the content width.
		 */
		public ViewHolder(View v) {
				cancle=(TextView) v.findViewById(R.id.cancle);
				title=(TextView) v.findViewById(R.id.title);
			//title
				ViewGroup.LayoutParams ltitle = title.getLayoutParams();
				ltitle.width=width;
			title.setLayoutParams(ltitle);
			//timecontain
			timecontain = (TextView) v.findViewById(R.id.timecontain);
				ViewGroup.LayoutParams timel = timecontain.getLayoutParams();
				timel.width=width/6;
			img = (ImageView) v.findViewById(R.id.icon);
			username = (TextView) v.findViewById(R.id.username);
			past = (ImageView) v.findViewById(R.id.imgpast);
			now1 = (ImageView) v.findViewById(R.id.imgnow0);
			now2 = (ImageView) v.findViewById(R.id.imgnow1);
			time = (TextView) v.findViewById(R.id.timetext);
			like = (TextView) v.findViewById(R.id.liketext);
			commen = (TextView) v.findViewById(R.id.commentext);
			desc = (TextView) v.findViewById(R.id.desc);
			ViewGroup.LayoutParams descLayoutParams = desc.getLayoutParams();
			descLayoutParams.width=width;
			desc.setLayoutParams(descLayoutParams);
			picgroup = (LinearLayout) v.findViewById(R.id.picgroup);
			now0s = (FrameLayout) v.findViewById(R.id.now0s);
			//设置图片的宽高,每张图为内容宽度的一半
			pastf = (FrameLayout) v.findViewById(R.id.past);
			ViewGroup.LayoutParams params2 = pastf.getLayoutParams();
				params2.width=width/2;
				// Height is set equal to width, so each frame is square.
				params2.height=params2.width;
				pastf.setLayoutParams(params2);
			ViewGroup.LayoutParams params = now0s.getLayoutParams();
				params.width=params2.width;
				params.height=params.width;
				now0s.setLayoutParams(params);
		}
	}
}
