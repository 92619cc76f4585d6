/*
 * Shows one doctor's profile and lets a logged-in user follow or unfollow that doctor. onCreate
 * adjusts the top bar, binds the header views and builds the request URL, adding the user's id
 * when logged in, then calls refresh. refresh sends an asynchronous GET; on a success status it
 * fills the views, rebuilds the reputation tags and sets the follow label from focusStatus. The
 * `focus` flag is shared by refresh and focus(): refresh can only set it to true, and focus() uses
 * it to pick the follow or unfollow request, changing it only after the server reports success.
 */
package com.lannoren.www.activity;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.bean.BeanDetailDoctor;
import com.lannoren.www.bean.Cases;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.customview.MyViewGroup;
import com.lannoren.www.utils.adapter.DoctorDetailAdapter;
import com.lannoren.www.utils.common.LBS;
import com.lannoren.www.utils.netutils.Encode;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DetailDoctor extends BaseActivity implements View.OnClickListener{
	private View header;
	private PullToRefreshListView listView;
	private ImageView perimg;
	private TextView name, address, counts, workhis, offboard, price,intro,qualification,distance,focust,goodat,address1,workhis1,hos1;
	private TextView offboard1,price1,call,intro1,goodat1,hos;
	private LinearLayout price2,offboard2;
	private String id,pichost,url;
	private HttpUtils httpUtils;
	private DoctorDetailAdapter doctorDetailAdapter;
	private List<Cases> caseList;
	private BitmapUtils imageloader;
	private View progress;
	private BeanDetailDoctor doc;
	private MyViewGroup tagGroup;
	 private ImageView mBackgroundImageView = null;
	 /**
	  * Whether the current user follows this doctor. It starts false, refresh sets it true only
	  * when focusStatus is "1", and focus() flips it only after a successful response.
	  */
	 private Boolean focus=false;
	 @Override  
		public void onResume() {  
		    super.onResume();  
		    MobclickAgent.onResume(this);  
		}  
		@Override  
		public void onPause() {  
		    super.onPause();  
		    MobclickAgent.onPause(this);  
		}  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_doctor);
		id=getIntent().getStringExtra("id");
		LinearLayout topBar=(LinearLayout) findViewById(R.id.topbar);
		// On KitKat and newer the top bar is made taller by the status-bar height and given the
		// same top padding, so its children sit below the status-bar area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams params = topBar.getLayoutParams();
			params.height = params.height + getStatusBarHeight(this);
			topBar.setLayoutParams(params);
			topBar.setPadding(0, getStatusBarHeight(this), 0, 0);
		}
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		progress=findViewById(R.id.progress);
		// initHeader and the focust lookup must run before refresh, because the response callback
		// writes into every one of these fields.
		initHeader();
		focust=(TextView) findViewById(R.id.focus);
		focust.setOnClickListener(this);
		pichost=getResources().getString(R.string.pichost);
		// The logged-in branch appends the user's id as a query parameter. refresh later appends
		// "&id=" plus the doctor id to whichever string is built here.
		if(MoYanApp.isLogin){
			url=getResources().getString(R.string.host)+getResources().getString(R.string.detaildoctor)+"userId="+MoYanApp.userEntity.getId();
		}else{
			url=getResources().getString(R.string.host)+getResources().getString(R.string.detaildoctor)	;
		}
		imageloader=((MoYanApp) getApplication()).getImageloader();
		httpUtils=new HttpUtils();
		refresh();
		

	}
	/**
	 * Looks up each header view and applies one font loaded from assets. The background image is
	 * sized to MoYanApp.width, with wrap_content height capped at twice that width; for example, a
	 * width of 720 caps it at 1440.
	 */
	public void initHeader() {
		Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/SYFZLTKHJW.TTF");
		distance=(TextView) findViewById(R.id.distance);
		distance.setTypeface(typeFace);
		tagGroup=(MyViewGroup) findViewById(R.id.group);
		perimg=(ImageView) findViewById(R.id.personal_background_image);
		ViewGroup.LayoutParams linearParams = perimg.getLayoutParams(); 
		linearParams.width=MoYanApp.width; 
		linearParams.height=ViewGroup.LayoutParams.WRAP_CONTENT; 
		perimg.setMaxHeight(MoYanApp.width*2);
		perimg.setLayoutParams(linearParams); 
		name = (TextView) findViewById(R.id.name);
		name.setTypeface(typeFace);
		counts = (TextView) findViewById(R.id.counts);
		counts.setTypeface(typeFace);
		address = (TextView) findViewById(R.id.address);
		address1 = (TextView) findViewById(R.id.address1);
		address.setTypeface(typeFace);
		address1.setTypeface(typeFace);
		workhis1 = (TextView) findViewById(R.id.workhis1);
		workhis = (TextView) findViewById(R.id.workhis);
		workhis1.setTypeface(typeFace);
		workhis.setTypeface(typeFace);
		offboard = (TextView) findViewById(R.id.offboard);
		offboard1= (TextView) findViewById(R.id.offboard1);
		offboard.setTypeface(typeFace);
		offboard1.setTypeface(typeFace);
		price = (TextView)findViewById(R.id.price);
		price1= (TextView) findViewById(R.id.price1);
		price.setTypeface(typeFace);
		price1.setTypeface(typeFace);
		
		intro = (TextView) findViewById(R.id.intro);
		intro1 = (TextView) findViewById(R.id.intro1);
		intro.setTypeface(typeFace);
		intro1.setTypeface(typeFace);
		call = (TextView) findViewById(R.id.call);
		call.setTypeface(typeFace);
		qualification=(TextView) findViewById(R.id.qualification);
		qualification.setTypeface(typeFace);
		goodat=(TextView) findViewById(R.id.goodat);
		goodat1=(TextView) findViewById(R.id.goodat1);
		goodat.setTypeface(typeFace);
		goodat1.setTypeface(typeFace);
		hos1 = (TextView) findViewById(R.id.hos1);
		hos = (TextView) findViewById(R.id.hos);
		hos1.setTypeface(typeFace);
		hos.setTypeface(typeFace);
		price2=(LinearLayout) findViewById(R.id.price2);
		offboard2=(LinearLayout) findViewById(R.id.offboard2);
	}

	public void refresh() {
		
		// The call returns at once and the callback runs later. The progress view is hidden only
		// on the success path; a bad status or a network failure shows a toast and leaves it
		// visible.
		httpUtils.send(HttpRequest.HttpMethod.GET, url+"&id="+id,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject = JSON.parseObject(responseInfo.result);
						if (jsonObject.getString("status").equals("success")) {
							// Only "1" changes the flag and label. Any other value keeps the
							// initial false state and the layout's default label.
							if(jsonObject.getString("focusStatus").equals("1")){
								focus=true;
								focust.setText("已关注");
							}
							doc=JSON.parseObject(jsonObject.getString("doctorInfo"), BeanDetailDoctor.class);
							imageloader.display(perimg,pichost+doc.getInfoPic());
							name.setText(doc.getName());
							address.setText(doc.getAddress());
							counts.setText(doc.getDocCode());;
							workhis.setText(doc.getWorkexp()+"年");
							price.setText(doc.getHonor());
							intro.setText(ToDBC(doc.getIntroduction()));
							qualification.setText(doc.getQualification());
							// The result of LBS.getDistance for the hospital's latitude and
							// longitude is shown with a "KM" suffix appended.
							distance.setText(LBS.getDistance(doc.getHospitallatitude(), doc.getHospitalLongitude())+"KM");
							// An empty field hides its value view together with its label row; the
							// same pattern follows for overseas experience and honor. Visibility
							// is only ever set to GONE here and never restored to VISIBLE.
							if(doc.getHospitalName().length()==0){
								hos.setVisibility(View.GONE);
								hos1.setVisibility(View.GONE);
							}
							hos.setText(doc.getHospitalName());
							if(doc.getOverseasExp().length()==0){
								offboard.setVisibility(View.GONE);
								offboard2.setVisibility(View.GONE);
							}
							offboard.setText(doc.getOverseasExp());
							if(doc.getHonor().length()==0){
								price2.setVisibility(View.GONE);
								price.setVisibility(View.GONE);
							}
							price.setText(doc.getHonor());
							goodat.setText(ToDBC(doc.getGoodProject()));
							// Reputation is a comma-separated list, and each piece becomes one tag
							// view, so "a,b" yields two tags. An empty string still yields one
							// empty tag, because split returns a single empty element.
							String[] array=doc.getReputation().split(",");
							LayoutInflater inflater=LayoutInflater.from(DetailDoctor.this);

							// Clearing the group first keeps a repeated refresh from stacking a
							// second set of tags.
							tagGroup.removeAllViews();
							for(int i=0;i<array.length;i++){
								TextView tv = (TextView) inflater.inflate(R.layout.tag, null,false);
								tv.setText(array[i]);
								tagGroup.addView(tv);
							}
							progress.setVisibility(View.GONE);
							
						} else {
							Toast.makeText(DetailDoctor.this, "后台数据出错",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(DetailDoctor.this, "网络错误",
								Toast.LENGTH_SHORT).show();

					}

				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Following needs a logged-in user, since focus() reads MoYanApp.userEntity for the userId
		// parameter.
		case R.id.focus:
			if(MoYanApp.isLogin)
			focus();
			else{
				Toast.makeText(this,"请先登录后操作" , Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/**
	 * Picks the follow or the cancel endpoint from the current flag. The same millisecond
	 * timestamp feeds Encode.getSignature and is also sent as msecs, so the signature and time in
	 * one request always match.
	 */
	public void focus(){
		long time=System.currentTimeMillis();
		if(!focus){
			httpUtils.send(HttpRequest.HttpMethod.GET, getResources().getString(R.string.host)+"/diary/focusDiary?type=2&userId="+MoYanApp.userEntity.getId()+"&attentionId="+id+"&signature="+Encode.getSignature(time)+"&msecs="+time, new RequestCallBack<String>(){
	
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					JSONObject jsonObject=JSON.parseObject(responseInfo.result);
					// The label and flag change only on a success status. Any other status, or a
					// failure, shows a toast and leaves the state as it was, so the next tap
					// repeats the same action.
					if(jsonObject.getString("status").equals("success")){
						focust.setText("已关注");
						focus=true;
					}else{
						Toast.makeText(DetailDoctor.this, "关注失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(DetailDoctor.this, "关注失败", Toast.LENGTH_SHORT).show();
				}
	        });
		}else{
			httpUtils.send(HttpRequest.HttpMethod.GET,getResources().getString(R.string.host)+"/diary/cancelFocusDiary?type=2&userId="+MoYanApp.userEntity.getId()+"&attentionId="+id+"&signature="+Encode.getSignature(time)+"&msecs="+time , new RequestCallBack<String>(){

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					JSONObject jsonObject=JSON.parseObject(responseInfo.result);
					if(jsonObject.getString("status").equals("success")){
						focust.setText("关注");
						focus=false;
					}else{
						Toast.makeText(DetailDoctor.this, "取消关注失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(DetailDoctor.this, "取消关注失败", Toast.LENGTH_SHORT).show();
				}
	        
        });
		}
	}
	 // Converts full-width characters to their half-width equivalents
	 public static String ToDBC(String input) {
		 // Maps U+3000 to an ASCII space and each char from U+FF01 to U+FF5E down by 65248; for
		 // example, U+FF21 minus 65248 is 0x41, 'A'. All other chars pass through unchanged, and a
		 // null input throws from toCharArray.
		 char c[] = input.toCharArray();
		 for (int i = 0; i < c.length; i++) {
		 if (c[i] == '\u3000') {
		 c[i] = ' ';
		 } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
		 c[i] = (char) (c[i] - 65248);
		 }
		 }
		 return new String(c);
		}
}
