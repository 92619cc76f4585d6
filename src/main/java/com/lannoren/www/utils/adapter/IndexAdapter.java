/*
 * Binds a list of diary entries to rows built from one item layout for an Android list, and reuses
 * each row's child views through a holder. The holder is created once per inflated row and stored
 * in the row's tag. Each call to getView fills in the author, counts, text and up to two pictures,
 * then up to three doctors and three deals, and sets click handlers that open doctor, web or video
 * screens. Binding the first row also fetches an advert over HTTP, and the advert is shown only if
 * the row still shows position 0 when the reply arrives. Picture paths in the data are relative
 * and get a host prefix read from resources, and row sizes come from a width passed to the
 * constructor.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

import com.alibaba.fastjson.JSON;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.DetailDoctor;
import com.lannoren.www.activity.Video;
import com.lannoren.www.activity.Web;
import com.lannoren.www.bean.Ad;
import com.lannoren.www.bean.IndexDiary;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.customview.SettingItemView;

import java.util.List;

/**
 * Rows read directly from the given list, so the row count and every lookup follow changes to that
 * list. The list must be non-null. Entries are read again each time a row is bound and each time a
 * click handler runs.
 */
public class IndexAdapter extends BaseAdapter {

    private List<IndexDiary> data;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Prefix joined to every relative picture path in the data: user, doctor, deal and advert
     * images all use it.
     */
    private String pichost;
    /**
     * Holds five sixths of the width passed in. The holder derives the title, description and
     * picture frame sizes from it.
     */
    private int width;

    /**
     * The inflater and picture host are fetched once here, so the context must stay usable as long
     * as the adapter does. Example: a width of 1080 gives 1080 * 5 = 5400, and 5400 / 6 = 900 is
     * stored. The multiply comes first, so the integer division drops only the final fraction.
     */
    public IndexAdapter(List<IndexDiary> data, Context context, int width) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pichost = context.getResources().getString(R.string.pichost);
        this.width=width*5/6;
    }

    @Override
    public int getCount() {
        // The list must not be null. An empty list gives zero rows, so no row is requested.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's own id, not its position in the list.
        return data.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and given a holder only when no recycled view is passed in. Passing a
        // null root with attachToRoot false means no parent layout params are applied during
        // inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_index3p, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The image loader is shared through the application object, so the application class must
        // be MoYanApp or this cast fails.
        final BitmapUtils utils = ((MoYanApp) context.getApplicationContext()).getImageloader();
        holder = (ViewHolder) convertView.getTag();
        // Records which entry this view now shows. The advert callback below checks this value
        // before touching the row, because the reply can arrive after the view was reused.
        holder.position = position;
        // Hidden on every bind, so a view that was row 0 and is recycled for another position does
        // not keep showing the advert.
        holder.advertise.setVisibility(View.GONE);
        if (position==0){
            //最上面的广告栏
            String url=context.getResources().getString(R.string.host)+context.getResources().getString(R.string.ad);
            // A new request goes out every time row 0 is bound, including each time it scrolls
            // back into view. The value 5000 is passed to the xUtils constructor as its timeout.
            HttpUtils httpUtils=new HttpUtils(5000);
            // Copied to a final local so the anonymous callback can capture the holder.
            final ViewHolder finalHolder = holder;
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The parsed advert is final so the click handler below can still read its
                    // paths when tapped.
                    final Ad ad= JSON.parseObject(responseInfo.result,Ad.class);
                    // the row may have scrolled away meanwhile and show another diary now
                    if (ad.getStatus().equals("success") && finalHolder.position == 0){
                        finalHolder.advertise.setVisibility(View.VISIBLE);
                        // The advert image is loaded from the host prefix joined to the relative
                        // advertising path in the reply.
                        utils.display(finalHolder.advertise, pichost + ad.getAdvertisingPath());
                        finalHolder.advertise.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping opens the video screen with a fixed title, the advert's
                                // path as url, and the full advert image address as imgUrl.
                                Intent intent=new Intent(context,Video.class);
                                intent.putExtra("title","魔颜网");
                                intent.putExtra("url",ad.getPath());
                                intent.putExtra("imgUrl",pichost + ad.getAdvertisingPath());
                                context.startActivity(intent);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });

        }
        // These three start visible and are hidden again below only for entries with fewer
        // pictures. This way each bind sets them explicitly, whatever the recycled view held.
        holder.picgroup.setVisibility(View.VISIBLE);
        holder.pastf.setVisibility(View.VISIBLE);
        holder.now0s.setVisibility(View.VISIBLE);
        // Appending an empty string turns the count into text. If an int were passed to setText,
        // it would be treated as a string resource id.
        holder.commen.setText(data.get(position).getCountComments() + "");
        holder.username.setText(data.get(position).getUserName());
        holder.like.setText(data.get(position).getCountPraise() + "");
        holder.tag.setText(data.get(position).getSecProCode());
        holder.time.setText(data.get(position).getCreateTime());
        holder.desc.setText(data.get(position).getContent());
        holder.title.setText("【" + data.get(position).getTitle() + "】");
        utils.display(holder.img, pichost + data.get(position).getUserPic());
        // The picture field is one string of comma-separated relative paths. It must not be null,
        // because its length is read directly.
        String str = data.get(position).getPic();
        if (str.length() == 0) {
            //默认的隐藏状态
            Log.i("图片个数零", "");
            holder.now0s.setVisibility(View.GONE);
            holder.pastf.setVisibility(View.GONE);
            holder.picgroup.setVisibility(View.GONE);
        } else {
            // Example: "a.jpg,b.jpg,c.jpg" splits into three entries and only the first two are
            // shown. "a.jpg," splits into one entry, because split drops trailing empty strings,
            // so it takes the single-picture branch.
            final String pic[] = str.split(",");
            // With one picture, only the past frame shows, and the now0s frame is hidden so no
            // second image is left from a recycled row.
            if (pic.length == 1) {
                holder.picgroup.setVisibility(View.VISIBLE);
                holder.pastf.setVisibility(View.VISIBLE);
                holder.now0s.setVisibility(View.GONE);
                utils.display(holder.past, pichost + pic[0]);
            } else if (pic.length >= 2) {
                holder.picgroup.setVisibility(View.VISIBLE);
                holder.pastf.setVisibility(View.VISIBLE);
                holder.now0s.setVisibility(View.VISIBLE);
                utils.display(holder.past, pichost + pic[0]);
                utils.display(holder.now1, pichost + pic[1]);
            }
        }
        // A null doctor list hides the group, the same as an empty list does.
        if (data.get(position).getDoctorList() != null) {
            // Only the first three doctors are used. Unused slots are made INVISIBLE rather than
            // GONE, so they still take up space and the filled slots stay in place.
            switch (data.get(position).getDoctorList().size()) {
                case 0:
                    holder.group_doc.setVisibility(View.GONE);
                    break;
                // With one doctor, slots two and three are hidden. The first slot needs no
                // visibility reset, because no case ever hides it.
                case 1:
                    holder.group_doc.setVisibility(View.VISIBLE);
                    // Each name label shows the doctor's name and qualification separated by one
                    // space.
                    holder.name_doc1.setText(data.get(position).getDoctorList().get(0).getName() + " " + data.get(position).getDoctorList().get(0).getQualification());
                    utils.display(holder.img_doc1.iv_doc, pichost + data.get(position).getDoctorList().get(0).getListPic());
                    holder.img_doc1.tv_exc.setText(data.get(position).getDoctorList().get(0).getWorkexp() + "");
                    holder.name_doc2.setVisibility(View.INVISIBLE);
                    holder.name_doc3.setVisibility(View.INVISIBLE);
                    holder.img_doc2.setVisibility(View.INVISIBLE);
                    holder.img_doc3.setVisibility(View.INVISIBLE);
                    // The handler captures the final position and looks the doctor up again when
                    // tapped, so it opens the doctor of the entry this view was last bound to. The
                    // id is sent as a string extra named id.
                    holder.img_doc1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,DetailDoctor.class);
                            intent.putExtra("id",String.valueOf(data.get(position).getDoctorList().get(0).getId()));
                            context.startActivity(intent);
                        }
                    });
                    break;
                // With two doctors, slot two is made visible again, because a recycled view may
                // have hidden it in the one-doctor case. Slot three stays hidden.
                case 2:
                    holder.group_doc.setVisibility(View.VISIBLE);
                    holder.name_doc2.setVisibility(View.VISIBLE);
                    holder.img_doc2.setVisibility(View.VISIBLE);
                    holder.name_doc1.setText(data.get(position).getDoctorList().get(0).getName() + " " + data.get(position).getDoctorList().get(0).getQualification());
                    holder.name_doc2.setText(data.get(position).getDoctorList().get(1).getName() + " " + data.get(position).getDoctorList().get(1).getQualification());
                    utils.display(holder.img_doc1.iv_doc, pichost + data.get(position).getDoctorList().get(0).getListPic());
                    utils.display(holder.img_doc2.iv_doc, pichost + data.get(position).getDoctorList().get(1).getListPic());
                    holder.img_doc1.tv_exc.setText(data.get(position).getDoctorList().get(0).getWorkexp() + "");
                    holder.img_doc2.tv_exc.setText(data.get(position).getDoctorList().get(1).getWorkexp() + "");
                    holder.name_doc3.setVisibility(View.INVISIBLE);
                    holder.img_doc3.setVisibility(View.INVISIBLE);
                    holder.img_doc1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,DetailDoctor.class);
                            intent.putExtra("id",String.valueOf(data.get(position).getDoctorList().get(0).getId()));
                            context.startActivity(intent);
                        }
                    });
                    holder.img_doc2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,DetailDoctor.class);
                            intent.putExtra("id",String.valueOf(data.get(position).getDoctorList().get(1).getId()));
                            context.startActivity(intent);
                        }
                    });

                    break;
                default:
                    // three or more: the first three are shown
                    holder.group_doc.setVisibility(View.VISIBLE);
                    // All three slots are made visible again, because a recycled view may come
                    // from the one- or two-doctor case, where slots two and three were hidden.
                    holder.name_doc2.setVisibility(View.VISIBLE);
                    holder.img_doc2.setVisibility(View.VISIBLE);
                    holder.name_doc3.setVisibility(View.VISIBLE);
                    holder.img_doc3.setVisibility(View.VISIBLE);
                    holder.name_doc1.setText(data.get(position).getDoctorList().get(0).getName());

                    holder.name_doc1.setText(data.get(position).getDoctorList().get(0).getName() + " " + data.get(position).getDoctorList().get(0).getQualification());
                    holder.name_doc2.setText(data.get(position).getDoctorList().get(1).getName() + " " + data.get(position).getDoctorList().get(1).getQualification());
                    holder.name_doc3.setText(data.get(position).getDoctorList().get(2).getName() + " " + data.get(position).getDoctorList().get(2).getQualification());
                    utils.display(holder.img_doc1.iv_doc, pichost + data.get(position).getDoctorList().get(0).getListPic());
                    utils.display(holder.img_doc2.iv_doc, pichost + data.get(position).getDoctorList().get(1).getListPic());
                    utils.display(holder.img_doc3.iv_doc, pichost + data.get(position).getDoctorList().get(2).getListPic());

                    holder.img_doc1.tv_exc.setText(data.get(position).getDoctorList().get(0).getWorkexp() + "");
                    holder.img_doc2.tv_exc.setText(data.get(position).getDoctorList().get(1).getWorkexp() + "");
                    holder.img_doc3.tv_exc.setText(data.get(position).getDoctorList().get(2).getWorkexp() + "");
                    // Each slot gets its own handler with a fixed index. It replaces whatever
                    // handler the recycled view held, so a tap never opens the doctor of an
                    // earlier entry.
                    holder.img_doc1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,DetailDoctor.class);
                            intent.putExtra("id",String.valueOf(data.get(position).getDoctorList().get(0).getId()));
                            context.startActivity(intent);
                        }
                    });
                    holder.img_doc2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,DetailDoctor.class);
                            intent.putExtra("id",String.valueOf(data.get(position).getDoctorList().get(1).getId()));
                            context.startActivity(intent);
                        }
                    });
                    holder.img_doc3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,DetailDoctor.class);
                            intent.putExtra("id",String.valueOf(data.get(position).getDoctorList().get(2).getId()));
                            context.startActivity(intent);
                        }
                    });

                    break;
            }
        } else {
            holder.group_doc.setVisibility(View.GONE);
        }
        // Deals follow the same pattern as doctors: a null or empty list hides the group, up to
        // three slots are filled, and unused slots are made INVISIBLE.
        if (data.get(position).getSpeList() != null) {
            switch (data.get(position).getSpeList().size()) {
                case 0:
                    holder.group_spe.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.group_spe.setVisibility(View.VISIBLE);
                    // Only the text before the first space of the deal title is shown. For
                    // example, "Peel Special" shows "Peel", and a title with a leading space shows
                    // an empty label. The full title goes into the web screen's title when tapped.
                    holder.title_spe1.setText(data.get(position).getSpeList().get(0).getTitle().split(" ")[0]);
                    // The discounted price goes in price1 and the regular price in price11, which
                    // the holder draws struck through.
                    holder.price1.setText("￥" + data.get(position).getSpeList().get(0).getDiscountPrice());
                    holder.price11.setText("￥" + data.get(position).getSpeList().get(0).getPrice());
                    utils.display(holder.img_spe1, pichost + data.get(position).getSpeList().get(0).getSmallPic());
                    holder.title_spe2.setVisibility(View.INVISIBLE);
                    holder.title_spe3.setVisibility(View.INVISIBLE);
                    holder.img_spe2.setVisibility(View.INVISIBLE);
                    holder.img_spe3.setVisibility(View.INVISIBLE);
                    // Tapping opens the web screen at the host plus the deal path, with the deal
                    // id as the id query parameter. It also passes a prefixed full title and the
                    // small picture's full address.
                    holder.img_spe1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name=data.get(position).getSpeList().get(0).getTitle();
                            Intent i=new Intent(context,Web.class);
                            i.putExtra("title","魔颜特惠:"+name);
                            i.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(0).getSmallPic());
                            i.putExtra("url",context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(0).getId());
                            context.startActivity(i);
                        }
                    });
                    break;
                case 2:
                    // Slot two is shown again in case a recycled view hid it in the one-deal case.
                    // Slot three stays hidden.
                    holder.group_spe.setVisibility(View.VISIBLE);
                    holder.img_spe2.setVisibility(View.VISIBLE);
                    holder.title_spe2.setVisibility(View.VISIBLE);
                    holder.title_spe1.setText(data.get(position).getSpeList().get(0).getTitle().split(" ")[0]);
                    holder.title_spe2.setText(data.get(position).getSpeList().get(1).getTitle().split(" ")[0]);
                    holder.price1.setText("￥" + data.get(position).getSpeList().get(0).getDiscountPrice());
                    holder.price2.setText("￥" + data.get(position).getSpeList().get(1).getDiscountPrice());
                    holder.price11.setText("￥ " + data.get(position).getSpeList().get(0).getPrice());
                    holder.price21.setText("￥ " + data.get(position).getSpeList().get(1).getPrice());
                    utils.display(holder.img_spe1, pichost + data.get(position).getSpeList().get(0).getSmallPic());
                    utils.display(holder.img_spe2, pichost + data.get(position).getSpeList().get(1).getSmallPic());
                    holder.title_spe3.setVisibility(View.INVISIBLE);
                    holder.img_spe3.setVisibility(View.INVISIBLE);
                    holder.img_spe1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name=data.get(position).getSpeList().get(0).getTitle();
                            Intent i=new Intent(context,Web.class);
                            i.putExtra("title","魔颜特惠:"+name);
                            i.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(0).getSmallPic());
                            i.putExtra("url",context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(0).getId());
                            context.startActivity(i);
                        }
                    });
                    holder.img_spe2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name=data.get(position).getSpeList().get(1).getTitle();
                            Intent i=new Intent(context,Web.class);
                            i.putExtra("title","魔颜特惠:"+name);
                            i.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(1).getSmallPic());
                            i.putExtra("url",context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(1).getId());
                            context.startActivity(i);
                        }
                    });


                    break;
                default:
                    // three or more: the first three are shown
                    holder.group_spe.setVisibility(View.VISIBLE);
                    holder.img_spe2.setVisibility(View.VISIBLE);
                    holder.title_spe2.setVisibility(View.VISIBLE);
                    holder.img_spe3.setVisibility(View.VISIBLE);
                    holder.title_spe3.setVisibility(View.VISIBLE);
                    holder.title_spe1.setText(data.get(position).getSpeList().get(0).getTitle().split(" ")[0]);
                    holder.title_spe2.setText(data.get(position).getSpeList().get(1).getTitle().split(" ")[0]);
                    holder.title_spe3.setText(data.get(position).getSpeList().get(2).getTitle().split(" ")[0]);
                    holder.price1.setText("￥" + data.get(position).getSpeList().get(0).getDiscountPrice());
                    holder.price2.setText("￥" + data.get(position).getSpeList().get(1).getDiscountPrice());
                    holder.price3.setText("￥" + data.get(position).getSpeList().get(2).getDiscountPrice());
                    holder.price11.setText("￥" + data.get(position).getSpeList().get(0).getPrice());
                    holder.price21.setText("￥" + data.get(position).getSpeList().get(1).getPrice());
                    holder.price31.setText("￥" + data.get(position).getSpeList().get(2).getPrice());
                    utils.display(holder.img_spe1, pichost + data.get(position).getSpeList().get(0).getSmallPic());
                    utils.display(holder.img_spe2, pichost + data.get(position).getSpeList().get(1).getSmallPic());
                    utils.display(holder.img_spe3, pichost + data.get(position).getSpeList().get(2).getSmallPic());
                    // Handlers for all three slots are set on every bind. They overwrite those of
                    // the previous entry when the view is recycled, and each looks up its deal
                    // again by the captured position when tapped.
                    holder.img_spe1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name=data.get(position).getSpeList().get(0).getTitle();
                            Intent i=new Intent(context,Web.class);
                            i.putExtra("title","魔颜特惠:"+name);
                            i.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(0).getSmallPic());
                            i.putExtra("url",context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(0).getId());
                            context.startActivity(i);
                        }
                    });
                    holder.img_spe2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name=data.get(position).getSpeList().get(1).getTitle();
                            Intent i=new Intent(context,Web.class);
                            i.putExtra("title","魔颜特惠:"+name);
                            i.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(1).getSmallPic());
                            i.putExtra("url",context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(1).getId());
                            context.startActivity(i);
                        }
                    });
                    holder.img_spe3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name=data.get(position).getSpeList().get(2).getTitle();
                            Intent i=new Intent(context,Web.class);
                            i.putExtra("title","魔颜特惠:"+name);
                            i.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(2).getSmallPic());
                            i.putExtra("url",context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(2).getId());
                            context.startActivity(i);
                        }
                    });
                    break;
            }
        } else {
            holder.group_spe.setVisibility(View.GONE);
        }


        // The returned view keeps its holder in its tag, and the next bind of this view reads the
        // holder back from there.
        return convertView;
    }


    /**
     * This inner class is not static, so it can read the adapter's context and width. Each
     * instance looks up every child once and applies the fixed sizes, strike-through and typeface,
     * leaving getView to set only content and visibility on each bind.
     */
    class ViewHolder {
        private ImageView img;
        private TextView username, tag, time, like, commen;
        private ImageView past, now1, now2;
        private TextView desc;
        private final FrameLayout pastf;
        private final FrameLayout now0s;
        private final TextView price1,price2,price3,price11,price21,price31,title;
        private TextView timecontain;
        private TextView name_doc1, name_doc2, name_doc3;
        private TextView title_spe1, title_spe2, title_spe3;
        private SettingItemView img_doc1, img_doc2, img_doc3;
        private CircularImageView img_spe1, img_spe2, img_spe3;
        private LinearLayout group_doc, group_spe;
        private LinearLayout ll_img_doc, ll_img_spe;
        private final ImageView advertise;
        private final ViewGroup.LayoutParams adlp;
        private LinearLayout picgroup;
        /** The row that the view shows now. */
        private int position;

        public ViewHolder(View view) {
            // The typeface is loaded from assets once per holder, which is once per inflated row
            // rather than once per bind.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SYFZLTKHJW.TTF");
            title= (TextView) view.findViewById(R.id.title);
            ViewGroup.LayoutParams ltitle=title.getLayoutParams();
            // Example: with an adapter width of 900, the title is made 900 wide and the time
            // label's params get 900 / 6 = 150.
            ltitle.width=width;
            title.setLayoutParams(ltitle);
            timecontain= (TextView) view.findViewById(R.id.timecontain);
            ViewGroup.LayoutParams timel=timecontain.getLayoutParams();
            timel.width=width/6;
            price1= (TextView) view.findViewById(R.id.price1);
            price2= (TextView) view.findViewById(R.id.price2);
            price3= (TextView) view.findViewById(R.id.price3);
            price11= (TextView) view.findViewById(R.id.price11);
            price21= (TextView) view.findViewById(R.id.price21);
            price31= (TextView) view.findViewById(R.id.price31);
            // The three regular prices are drawn struck through, so they read as the old price
            // beside the discounted one.
            price11.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            price21.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            price31.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            img = (ImageView) view.findViewById(R.id.icon);
            username = (TextView) view.findViewById(R.id.username);
            tag = (TextView) view.findViewById(R.id.tag);
            past = (ImageView) view.findViewById(R.id.imgpast);
            now1 = (ImageView) view.findViewById(R.id.imgnow0);
            now2 = (ImageView) view.findViewById(R.id.imgnow1);
            time = (TextView) view.findViewById(R.id.timetext);
            like = (TextView) view.findViewById(R.id.liketext);
            commen = (TextView) view.findViewById(R.id.commentext);
            desc = (TextView) view.findViewById(R.id.desc);
            name_doc1 = (TextView) view.findViewById(R.id.name_doc1);
            name_doc2 = (TextView) view.findViewById(R.id.name_doc2);
            name_doc3 = (TextView) view.findViewById(R.id.name_doc3);
            img_doc1 = (SettingItemView) view.findViewById(R.id.img_doc1);
            img_doc2 = (SettingItemView) view.findViewById(R.id.img_doc2);
            img_doc3 = (SettingItemView) view.findViewById(R.id.img_doc3);
            title_spe1 = (TextView) view.findViewById(R.id.title_spe1);
            title_spe2 = (TextView) view.findViewById(R.id.title_spe2);
            title_spe3 = (TextView) view.findViewById(R.id.title_spe3);
            img_spe1 = (CircularImageView) view.findViewById(R.id.img_spe1);
            img_spe2 = (CircularImageView) view.findViewById(R.id.img_spe2);
            img_spe3 = (CircularImageView) view.findViewById(R.id.img_spe3);
            group_doc = (LinearLayout) view.findViewById(R.id.group_doc);
            group_spe = (LinearLayout) view.findViewById(R.id.group_spe);
            ll_img_doc = (LinearLayout) view.findViewById(R.id.ll_img_doc);
            ll_img_spe = (LinearLayout) view.findViewById(R.id.ll_img_spe);
            advertise=(ImageView) view.findViewById(R.id.ad);
            // The advert spans the app-wide width held in MoYanApp, not the adapter's reduced
            // width. Its height wraps the loaded image.
            adlp=advertise.getLayoutParams();
            adlp.width=MoYanApp.width;
            adlp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            advertise.setLayoutParams(adlp);

            // Every text view in the row uses the asset typeface, including the experience and
            // year labels inside each doctor view. The exceptions are price11, price21 and
            // price31, which keep the default typeface.
            title.setTypeface(typeface);
            timecontain.setTypeface(typeface);
            username.setTypeface(typeface);
            time.setTypeface(typeface);
            like.setTypeface(typeface);
            commen.setTypeface(typeface);
            desc.setTypeface(typeface);
            price1.setTypeface(typeface);
            price2.setTypeface(typeface);
            price3.setTypeface(typeface);
            name_doc1.setTypeface(typeface);
            name_doc2.setTypeface(typeface);
            name_doc3.setTypeface(typeface);
            title_spe1.setTypeface(typeface);
            title_spe2.setTypeface(typeface);
            title_spe3.setTypeface(typeface);
            img_doc1.tv_exc.setTypeface(typeface);
            img_doc2.tv_exc.setTypeface(typeface);
            img_doc3.tv_exc.setTypeface(typeface);
            img_doc1.tv_year.setTypeface(typeface);
            img_doc2.tv_year.setTypeface(typeface);
            img_doc3.tv_year.setTypeface(typeface);

            ViewGroup.LayoutParams descLayoutParams = desc.getLayoutParams();
            // Example: a width of 900 gives the description 900 - 900 / 30 = 900 - 30 = 870.
            descLayoutParams.width = width - width/30;
            desc.setLayoutParams(descLayoutParams);
            picgroup = (LinearLayout) view.findViewById(R.id.picgroup);
            pastf = (FrameLayout) view.findViewById(R.id.past);
            ViewGroup.LayoutParams params2 = pastf.getLayoutParams();
            // Both picture frames are squares half the adapter width. For example, with a width of
            // 900 each is 450 by 450, so together they span 900.
            params2.width = width / 2;
            params2.height = params2.width;
            pastf.setLayoutParams(params2);
            now0s = (FrameLayout) view.findViewById(R.id.now0s);
            ViewGroup.LayoutParams params = now0s.getLayoutParams();
            params.width = params2.width;
            params.height = params.width;
            now0s.setLayoutParams(params);

        }
    }
}
