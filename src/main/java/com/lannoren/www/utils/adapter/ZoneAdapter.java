/*
 * Binds a list of ZoneDiary entries to list rows. Each row shows a post's author, title, text and
 * counters, up to two pictures, up to three linked doctors and up to three special offers. getView
 * inflates a row layout only for views that have nothing to recycle, and caches the child views in
 * a ViewHolder; that holder's constructor also sizes several views from the adapter's scaled width
 * and applies a font from the assets. Each bind resets visibility, fills in the text, and passes
 * image URLs (pichost plus a relative path) to the image loader held by the application object.
 * Doctor taps open DetailDoctor and offer taps open Web, and ViewHolder reads context and width,
 * so the constructor must set both before any row is built.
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

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lannoren.www.R;
import com.lannoren.www.activity.DetailDoctor;
import com.lannoren.www.activity.Web;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.ZoneDiary;
import com.lannoren.www.bean.customview.SettingItemView;

import java.util.List;

/**
 * Count, items and ids all come straight from data, so the list's size and order decide which
 * entry each row position shows.
 */
public class ZoneAdapter extends BaseAdapter {
    /**
     * Held by reference and read again on every getCount, getView and click, so click handlers see
     * whatever entry sits at their position at the moment of the tap.
     */
    private List<ZoneDiary> data;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Prefix joined to every relative picture path in the entries: user, post, doctor and offer
     * images alike. It is loaded once from the pichost string resource.
     */
    private String pichost;
    /**
     * Already scaled to five sixths of the width passed in; only the ViewHolder constructor reads
     * it to size views.
     */
    private int width;
    public ZoneAdapter(List<ZoneDiary> data, Context context,int width) {
        this.data = data;
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        this.pichost=context.getResources().getString(R.string.pichost);
        // Integer math multiplies before dividing, so 1080 gives 5400/6 = 900 and 1085 gives
        // 5425/6 = 904. Dividing first would give 1085/6*5 = 180*5 = 900 and lose the remainder
        // earlier.
        this.width=width*5/6;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, since size() is called on it directly.
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's own id, widened to long.
        return this.data.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A view is inflated only when the list passes none to recycle. The ViewHolder built here
        // does every lookup, the sizing and the font setup once, and later binds fetch it back
        // from the tag. With a null root, the item root's own layout attributes are not turned
        // into layout params at this point.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_index3p, null, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // A recycled view still carries the previous entry's visibility states. So the three
        // picture containers are made visible first, and then hidden below only as this entry
        // requires.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.picgroup.setVisibility(View.VISIBLE);
        holder.pastf.setVisibility(View.VISIBLE);
        holder.now0s.setVisibility(View.VISIBLE);
        // Concatenating with an empty string turns the counts into Strings, so the CharSequence
        // overload of setText is used rather than a numeric one.
        holder.commen.setText(data.get(position).getCountComments()+"");
        holder.username.setText(data.get(position).getUserName());
        holder.like.setText(data.get(position).getCountPraise()+"");
        holder.tag.setText(data.get(position).getSecProCode());
        holder.time.setText(data.get(position).getCreateTime());
        holder.desc.setText(data.get(position).getContent());
        // The title is wrapped in full-width brackets, so a title T shows as 【T】.
        holder.title.setText("【"+data.get(position).getTitle()+"】");
        // The application object must be a MoYanApp or this cast throws. Its image loader is used
        // for every image in this row.
        BitmapUtils utils=((MoYanApp)context.getApplicationContext()).getImageloader();
        // Avatar URL is pichost followed by the entry's user picture path.
        utils.display(holder.img,pichost+data.get(position).getUserPic());
        // The picture field holds comma-separated relative paths. A zero-length value hides all
        // three picture containers.
        String s=data.get(position).getPic();
        if(s.length()==0){
            Log.i("图片个数零","");
            holder.now0s.setVisibility(View.GONE);
            holder.pastf.setVisibility(View.GONE);
            holder.picgroup.setVisibility(View.GONE);
        }
        else{
            // split drops trailing empty strings, so "a.jpg," yields one entry and takes the
            // single-picture branch. "a.jpg,b.jpg,c.jpg" yields three entries, of which only the
            // first two are loaded. A value of "," yields zero entries, matches neither branch,
            // and leaves the containers as the reset made them.
            String[] ss=s.split(",");
            // With one picture, only the pastf box stays shown and now0s is hidden, so the single
            // image sits alone.
            if(ss.length==1){
                holder.picgroup.setVisibility(View.VISIBLE);
                holder.pastf.setVisibility(View.VISIBLE);
                holder.now0s.setVisibility(View.GONE);
                utils.display(holder.past,pichost+ss[0]);
            }else if(ss.length>=2){
                holder.picgroup.setVisibility(View.VISIBLE);
                holder.pastf.setVisibility(View.VISIBLE);
                holder.now0s.setVisibility(View.VISIBLE);
                utils.display(holder.past, pichost+ss[0]);
                utils.display(holder.now1,pichost+ss[1]);
            }

        }
        // Lists of size zero to two have a case, and longer ones show their first three. The slots
        // are filled by index, so entry 0 goes to slot 1, entry 1 to slot 2 and entry 2 to slot 3.
        // Without a list the group is hidden.
        if(data.get(position).getDoctorList()!=null){
            switch (data.get(position).getDoctorList().size()){
                case 0:
                    // Hiding the whole group is enough here; slot texts and images left from an
                    // earlier entry stay set but are not seen.
                    holder.group_doc.setVisibility(View.GONE);
                    break;
                // Slots 2 and 3 are made INVISIBLE rather than GONE, so they keep their space and
                // slot 1 keeps its place in the row.
                case 1:
                    holder.group_doc.setVisibility(View.VISIBLE);
                    // A name label reads the doctor's name, a space, then the qualification: name
                    // X with qualification Y shows as "X Y".
                    holder.name_doc1.setText(data.get(position).getDoctorList().get(0).getName()+" "+data.get(position).getDoctorList().get(0).getQualification());
                    utils.display(holder.img_doc1.iv_doc,pichost+data.get(position).getDoctorList().get(0).getListPic());
                    // The experience value goes into the tv_exc text view of the doctor's
                    // SettingItemView, turned into a String by concatenation.
                    holder.img_doc1.tv_exc.setText(data.get(position).getDoctorList().get(0).getWorkexp()+"");
                    holder.name_doc2.setVisibility(View.INVISIBLE);
                    holder.name_doc3.setVisibility(View.INVISIBLE);
                    holder.img_doc2.setVisibility(View.INVISIBLE);
                    holder.img_doc3.setVisibility(View.INVISIBLE);

                    // The listener is replaced on every bind, so a recycled view opens the doctor
                    // of the entry it now shows. position is captured as final, and the list is
                    // read again at click time.
                    holder.img_doc1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,DetailDoctor.class);
                            // The id is converted to a String before being put under the "id"
                            // extra, so it travels as a String extra rather than a number.
                            intent.putExtra("id",String.valueOf(data.get(position).getDoctorList().get(0).getId()));
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    // Slot 2 is shown again because this recycled view may have had it made
                    // INVISIBLE by an earlier one-doctor entry; slot 3 stays hidden.
                    holder.group_doc.setVisibility(View.VISIBLE);
                    holder.name_doc2.setVisibility(View.VISIBLE);
                    holder.img_doc2.setVisibility(View.VISIBLE);
                    holder.name_doc1.setText(data.get(position).getDoctorList().get(0).getName()+" "+data.get(position).getDoctorList().get(0).getQualification());
                    holder.name_doc2.setText(data.get(position).getDoctorList().get(1).getName()+" "+data.get(position).getDoctorList().get(1).getQualification());
                    utils.display(holder.img_doc1.iv_doc,pichost+data.get(position).getDoctorList().get(0).getListPic());
                    utils.display(holder.img_doc2.iv_doc,pichost+data.get(position).getDoctorList().get(1).getListPic());
                    holder.img_doc1.tv_exc.setText(data.get(position).getDoctorList().get(0).getWorkexp()+"");
                    holder.img_doc2.tv_exc.setText(data.get(position).getDoctorList().get(1).getWorkexp()+"");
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
                    // Only indices 0 to 2 are read, and they exist for every size that reaches
                    // this branch. All four slot views are made visible in case an earlier bind
                    // hid them.
                    holder.group_doc.setVisibility(View.VISIBLE);
                    holder.name_doc2.setVisibility(View.VISIBLE);
                    holder.img_doc2.setVisibility(View.VISIBLE);
                    holder.name_doc3.setVisibility(View.VISIBLE);
                    holder.img_doc3.setVisibility(View.VISIBLE);
                    holder.name_doc1.setText(data.get(position).getDoctorList().get(0).getName());
                    holder.name_doc1.setText(data.get(position).getDoctorList().get(0).getName()+" "+data.get(position).getDoctorList().get(0).getQualification());
                    holder.name_doc2.setText(data.get(position).getDoctorList().get(1).getName()+" "+data.get(position).getDoctorList().get(1).getQualification());
                    holder.name_doc3.setText(data.get(position).getDoctorList().get(2).getName()+" "+data.get(position).getDoctorList().get(2).getQualification());
                    utils.display(holder.img_doc1.iv_doc,pichost+data.get(position).getDoctorList().get(0).getListPic());
                    utils.display(holder.img_doc2.iv_doc, pichost + data.get(position).getDoctorList().get(1).getListPic());
                    utils.display(holder.img_doc3.iv_doc, pichost + data.get(position).getDoctorList().get(2).getListPic());
                    // Logs each doctor picture URL at info level under the tags pic0, pic1 and
                    // pic2.
                    Log.i("pic0",pichost + data.get(position).getDoctorList().get(0).getListPic());
                    Log.i("pic1",pichost + data.get(position).getDoctorList().get(1).getListPic());
                    Log.i("pic2",pichost + data.get(position).getDoctorList().get(2).getListPic());
                    holder.img_doc1.tv_exc.setText(data.get(position).getDoctorList().get(0).getWorkexp()+"");
                    holder.img_doc2.tv_exc.setText(data.get(position).getDoctorList().get(1).getWorkexp()+"");
                    holder.img_doc3.tv_exc.setText(data.get(position).getDoctorList().get(2).getWorkexp()+"");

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
                    // Slot 3 gets its listener only in this branch. In the smaller cases it keeps
                    // any older listener, but the slot stays INVISIBLE.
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
            // A null doctor list is handled the same way as an empty one.
            holder.group_doc.setVisibility(View.GONE);
        }
        // Same slot scheme as the doctor list. Each slot shows a title, a discounted price and an
        // original price.
        if(data.get(position).getSpeList()!=null){
            switch (data.get(position).getSpeList().size()){
                case 0:
                    holder.group_spe.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.group_spe.setVisibility(View.VISIBLE);
                    // Only the text before the first space of the offer title is shown, so "Offer
                    // A B" shows "Offer". The full title is still used when the offer is opened.
                    holder.title_spe1.setText(data.get(position).getSpeList().get(0).getTitle().split(" ")[0]);
                    utils.display(holder.img_spe1,pichost+data.get(position).getSpeList().get(0).getSmallPic());
                    // The discounted price goes to price1 and the regular price to price11, which
                    // the ViewHolder draws struck through.
                    holder.price1.setText("￥"+data.get(position).getSpeList().get(0).getDiscountPrice());
                    holder.price11.setText("￥"+data.get(position).getSpeList().get(0).getPrice());
                    // As with the doctor slots, unused offer slots are INVISIBLE so they keep
                    // their space.
                    holder.title_spe2.setVisibility(View.INVISIBLE);
                    holder.title_spe3.setVisibility(View.INVISIBLE);
                    holder.img_spe2.setVisibility(View.INVISIBLE);
                    holder.img_spe3.setVisibility(View.INVISIBLE);
                    // A tap starts Web with three extras: the full title behind a fixed label, the
                    // offer's small picture URL, and a page URL.
                    holder.img_spe1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String title=data.get(position).getSpeList().get(0).getTitle();
                            Intent intent=new Intent(context,Web.class);
                            intent.putExtra("title","魔颜特惠:"+title);
                            intent.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(0).getSmallPic());
                            // The page URL is the host string resource, then the specialdeals
                            // query path, then the offer id; host H and id 7 give
                            // "H/specialdeals/querySpecialdealsIndex?id=7".
                            intent.putExtra("url", context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(0).getId());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    // Slot 2 is re-shown in case an earlier one-offer entry left it INVISIBLE on
                    // this recycled view; slot 3 stays hidden.
                    holder.group_spe.setVisibility(View.VISIBLE);
                    holder.img_spe2.setVisibility(View.VISIBLE);
                    holder.title_spe2.setVisibility(View.VISIBLE);
                    holder.title_spe1.setText(data.get(position).getSpeList().get(0).getTitle().split(" ")[0]);
                    holder.title_spe2.setText(data.get(position).getSpeList().get(1).getTitle().split(" ")[0]);
                    holder.price1.setText("￥"+data.get(position).getSpeList().get(0).getDiscountPrice());
                    holder.price2.setText("￥"+data.get(position).getSpeList().get(1).getDiscountPrice());
                    holder.price11.setText("￥ "+data.get(position).getSpeList().get(0).getPrice());
                    holder.price21.setText("￥ "+data.get(position).getSpeList().get(1).getPrice());
                    utils.display(holder.img_spe1,pichost+data.get(position).getSpeList().get(0).getSmallPic());
                    utils.display(holder.img_spe2,pichost+data.get(position).getSpeList().get(1).getSmallPic());
                    holder.title_spe3.setVisibility(View.INVISIBLE);
                    holder.img_spe3.setVisibility(View.INVISIBLE);

                    holder.img_spe1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String title=data.get(position).getSpeList().get(0).getTitle();
                            Intent intent=new Intent(context,Web.class);
                            intent.putExtra("title","魔颜特惠:"+title);
                            intent.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(0).getSmallPic());
                            intent.putExtra("url", context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(0).getId());
                            context.startActivity(intent);
                        }
                    });
                    holder.img_spe2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String title=data.get(position).getSpeList().get(1).getTitle();
                            Intent intent=new Intent(context,Web.class);
                            intent.putExtra("title","魔颜特惠:"+title);
                            intent.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(1).getSmallPic());
                            intent.putExtra("url", context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(1).getId());
                            context.startActivity(intent);
                        }
                    });
                    break;
                default:
                    // Reached for three or more offers; all three slots are made visible again,
                    // and only indices 0 to 2 are read.
                    holder.group_spe.setVisibility(View.VISIBLE);
                    holder.img_spe2.setVisibility(View.VISIBLE);
                    holder.title_spe2.setVisibility(View.VISIBLE);
                    holder.img_spe3.setVisibility(View.VISIBLE);
                    holder.title_spe3.setVisibility(View.VISIBLE);
                    holder.title_spe1.setText(data.get(position).getSpeList().get(0).getTitle().split(" ")[0]);
                    holder.title_spe2.setText(data.get(position).getSpeList().get(1).getTitle().split(" ")[0]);
                    holder.title_spe3.setText(data.get(position).getSpeList().get(2).getTitle().split(" ")[0]);
                    holder.price1.setText("￥"+data.get(position).getSpeList().get(0).getDiscountPrice());
                    holder.price2.setText("￥"+data.get(position).getSpeList().get(1).getDiscountPrice());
                    holder.price3.setText("￥"+data.get(position).getSpeList().get(2).getDiscountPrice());
                    holder.price11.setText("￥"+data.get(position).getSpeList().get(0).getPrice());
                    holder.price21.setText("￥"+data.get(position).getSpeList().get(1).getPrice());
                    holder.price31.setText("￥"+data.get(position).getSpeList().get(2).getPrice());
                    utils.display(holder.img_spe1,pichost+data.get(position).getSpeList().get(0).getSmallPic());
                    utils.display(holder.img_spe2,pichost+data.get(position).getSpeList().get(1).getSmallPic());
                    utils.display(holder.img_spe3,pichost+data.get(position).getSpeList().get(2).getSmallPic());
                    // Each of the three listeners uses its own fixed index, so slot n always opens
                    // entry n-1 of the offer list current at tap time.
                    holder.img_spe1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String title=data.get(position).getSpeList().get(0).getTitle();
                            Intent intent=new Intent(context,Web.class);
                            intent.putExtra("title","魔颜特惠:"+title);
                            intent.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(0).getSmallPic());
                            intent.putExtra("url", context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(0).getId());
                            context.startActivity(intent);
                        }
                    });
                    holder.img_spe2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String title=data.get(position).getSpeList().get(1).getTitle();
                            Intent intent=new Intent(context,Web.class);
                            intent.putExtra("title","魔颜特惠:"+title);
                            intent.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(1).getSmallPic());
                            intent.putExtra("url",context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(1).getId());
                            context.startActivity(intent);
                        }
                    });
                    holder.img_spe3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String title=data.get(position).getSpeList().get(2).getTitle();
                            Intent intent=new Intent(context,Web.class);
                            intent.putExtra("title","魔颜特惠:"+title);
                            intent.putExtra("imgUrl",pichost+data.get(position).getSpeList().get(2).getSmallPic());
                            intent.putExtra("url", context.getResources().getString(R.string.host)+"/specialdeals/querySpecialdealsIndex?id="+data.get(position).getSpeList().get(2).getId());
                            context.startActivity(intent);
                        }
                    });
                    break;
            }
        } else {
            // A null offer list is handled the same way as an empty one.
            holder.group_spe.setVisibility(View.GONE);
        }
        // The returned view keeps its ViewHolder in the tag, so the next recycle skips inflation
        // and lookups.
        return convertView;
    }
/**
 * Caches a row's child views and is built once per inflated view. As an inner class it reads the
 * adapter's context and width, both set by the adapter constructor.
 */
class ViewHolder{
    public ViewHolder(View view){
        // The font is loaded from the assets each time a ViewHolder is built, which is once per
        // newly inflated row, and is applied to the text views below.
        Typeface typeface2=Typeface.createFromAsset(context.getAssets(),"fonts/SYFZLTKHJW.TTF");
        title=(TextView)view.findViewById(R.id.title);
        ViewGroup.LayoutParams ltitle=title.getLayoutParams();
        // The title takes the full scaled width, for example 900 when the adapter was given 1080.
        ltitle.width=width;
        title.setLayoutParams(ltitle);
        timecontain=(TextView)view.findViewById(R.id.timecontain);
        ViewGroup.LayoutParams timel=timecontain.getLayoutParams();
        // timecontain's layout params get a sixth of the scaled width, for example 150 when width
        // is 900.
        timel.width=width/6;
        img=(ImageView)view.findViewById(R.id.icon);
        username=(TextView)view.findViewById(R.id.username);
        tag=(TextView)view.findViewById(R.id.tag);
        past=(ImageView)view.findViewById(R.id.imgpast);
        now1=(ImageView)view.findViewById(R.id.imgnow0);
        now2=(ImageView)view.findViewById(R.id.imgnow1);
        time=(TextView)view.findViewById(R.id.timetext);
        like=(TextView)view.findViewById(R.id.liketext);
        commen=(TextView)view.findViewById(R.id.commentext);
        desc=(TextView)view.findViewById(R.id.desc);
        name_doc1=(TextView)view.findViewById(R.id.name_doc1);
        name_doc2=(TextView)view.findViewById(R.id.name_doc2);
        name_doc3=(TextView)view.findViewById(R.id.name_doc3);
        img_doc1=(SettingItemView)view.findViewById(R.id.img_doc1);
        img_doc2=(SettingItemView)view.findViewById(R.id.img_doc2);
        img_doc3=(SettingItemView)view.findViewById(R.id.img_doc3);
        price1=(TextView)view.findViewById(R.id.price1);
        price2=(TextView)view.findViewById(R.id.price2);
        price3=(TextView)view.findViewById(R.id.price3);
        price11=(TextView)view.findViewById(R.id.price11);
        price21=(TextView)view.findViewById(R.id.price21);
        price31=(TextView)view.findViewById(R.id.price31);
        // Setting the strike-through flag on each original-price paint draws those prices with a
        // line through them, next to the discounted price.
        price11.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        price21.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        price31.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        title_spe1=(TextView)view.findViewById(R.id.title_spe1);
        title_spe2=(TextView)view.findViewById(R.id.title_spe2);
        title_spe3=(TextView)view.findViewById(R.id.title_spe3);
        img_spe1=(CircularImageView)view.findViewById(R.id.img_spe1);
        img_spe2=(CircularImageView)view.findViewById(R.id.img_spe2);
        img_spe3=(CircularImageView)view.findViewById(R.id.img_spe3);
        group_doc=(LinearLayout)view.findViewById(R.id.group_doc);
        group_spe=(LinearLayout)view.findViewById(R.id.group_spe);
        ll_img_doc=(LinearLayout)view.findViewById(R.id.ll_img_doc);
        ll_img_spe=(LinearLayout)view.findViewById(R.id.ll_img_spe);
        title.setTypeface(typeface2);
        timecontain.setTypeface(typeface2);
        username.setTypeface(typeface2);
        time.setTypeface(typeface2);
        like.setTypeface(typeface2);
        commen.setTypeface(typeface2);
        desc.setTypeface(typeface2);
        price1.setTypeface(typeface2);
        price2.setTypeface(typeface2);
        price3.setTypeface(typeface2);
        name_doc1.setTypeface(typeface2);
        name_doc2.setTypeface(typeface2);
        name_doc3.setTypeface(typeface2);
        title_spe1.setTypeface(typeface2);
        title_spe2.setTypeface(typeface2);
        title_spe3.setTypeface(typeface2);
        // Each doctor SettingItemView exposes tv_exc and tv_year text views, and both get the same
        // font as the rest of the row.
        img_doc1.tv_exc.setTypeface(typeface2);
        img_doc2.tv_exc.setTypeface(typeface2);
        img_doc3.tv_exc.setTypeface(typeface2);
        img_doc1.tv_year.setTypeface(typeface2);
        img_doc2.tv_year.setTypeface(typeface2);
        img_doc3.tv_year.setTypeface(typeface2);
        ViewGroup.LayoutParams descLayoutParams=desc.getLayoutParams();
        // desc is narrowed by a thirtieth of the scaled width: 900 - 900/30 = 870.
        descLayoutParams.width=width-width/30;
        desc.setLayoutParams(descLayoutParams);
        picgroup=(LinearLayout)view.findViewById(R.id.picgroup);
        pastf=(FrameLayout)view.findViewById(R.id.past);
        // pastf becomes a square of half the scaled width, 450 by 450 when width is 900.
        ViewGroup.LayoutParams params2=pastf.getLayoutParams();
        params2.width=width/2;
        params2.height=params2.width;
        pastf.setLayoutParams(params2);
        now0s=(FrameLayout)view.findViewById(R.id.now0s);
        // now0s copies pastf's computed width, so both picture boxes are equal squares; params2
        // must be set before this step.
        ViewGroup.LayoutParams params=now0s.getLayoutParams();
        params.width=params2.width;
        params.height=params.width;
        now0s.setLayoutParams(params);
    }
    private final TextView title;
    private TextView timecontain;
    private ImageView img;
    private TextView  username;
    private final TextView price11;
    private final TextView price21;
    private final TextView price31;
    private TextView tag;
    /**
     * Shows the first picture path of the entry.
     */
    private ImageView past;
    /**
     * Shows the second picture path of the entry.
     */
    private ImageView now1;
    private ImageView now2;
    private TextView time;
    private TextView like;
    private TextView commen;
    private TextView desc;//content
    private TextView name_doc1;//doctorList
    private TextView name_doc2;//doctorList
    private TextView name_doc3;//doctorList
    private SettingItemView img_doc1;//doctorList
    private SettingItemView img_doc2;
    private SettingItemView img_doc3;
    private TextView price1;
    private TextView price2;
    private TextView price3;
    private TextView title_spe1;
    private TextView title_spe2;
    private TextView title_spe3;
    private CircularImageView img_spe1;
    private CircularImageView img_spe2;
    private CircularImageView img_spe3;
    /**
     * Holds the doctor slots; hidden when the doctor list is null or empty.
     */
    private LinearLayout group_doc;
    /**
     * Holds the offer slots; hidden when the offer list is null or empty.
     */
    private LinearLayout group_spe;
    private LinearLayout ll_img_doc;
    private LinearLayout ll_img_spe;
    /**
     * Holds the pastf and now0s boxes; hidden when the picture field is empty.
     */
    private LinearLayout picgroup;
    private final FrameLayout pastf;
    private final FrameLayout now0s;
}
}
