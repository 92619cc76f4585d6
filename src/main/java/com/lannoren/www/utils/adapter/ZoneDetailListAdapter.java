/*
 * Binds a list of diary comment entries to a list view with two row kinds: a placeholder layout
 * for entries of type 0, and a recycled comment row for every other type. A comment row shows the
 * avatar, name, text, time, a like icon drawn from the entry's praise status, and the entry's
 * replies joined into one text under a checkbox that expands or collapses them. Taps on like or
 * reply first check MoYanApp.isLogin. Like calls praiseComment or cancelPraiseComment with the
 * comment id, and reply opens a bottom popup whose send button calls replayFloor. Each request is
 * signed by Encode.getSignature over the current milliseconds, which are sent alongside the
 * signature.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.DetailZone;
import com.lannoren.www.bean.ComentsList;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.netutils.Encode;

import java.util.List;

public class ZoneDetailListAdapter extends BaseAdapter {
    /**
     * Backing entries shared with the caller; like taps and successful replies change them in
     * place, and getView reads them again on each bind.
     */
    private List<ComentsList> list;
    private Context context;
    private LayoutInflater inflater;
    private BitmapUtils imageloader;
    /**
     * Prefix joined to each user's picture path to form the avatar URL.
     */
    private String pichost;
    /**
     * Popup opened most recently by showPopupWindow; replayFloor dismisses this one after a
     * successful reply.
     */
    private PopupWindow popupWindow;
    private HttpUtils utils;
    /**
     * The context's application must be MoYanApp, because of the cast below; showPopupWindow also
     * casts the context to DetailZone.
     */
    public ZoneDetailListAdapter(List<ComentsList> list, Context context,HttpUtils utils) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageloader = ((MoYanApp) context.getApplicationContext()).getImageloader();
        pichost = context.getString(R.string.pichost);
        this.utils=utils;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView hand getView only a recycled view that matches the row's
        // layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 becomes the placeholder; any other value, such as 1 or 5, becomes the comment row
        // type 1.
        int t = list.get(position).getType();
        return t==0? 0:1;
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The comment id doubles as the row id and is the id the like and reply requests send;
        // the placeholder row of a diary without comments has none.
        return getItemViewType(position) == 0 ? position : list.get(position).getDiaryComments().getId();
    }

    /**
     * Caches the child views of one inflated comment row; it is built once per row and kept as the
     * row's tag.
     */
    class ViewHolder {
        private CircularImageView ico;
        private TextView username;
        private TextView mycomment;
        private TextView comments;
        private CheckBox seeall;
        private LinearLayout like1;
        private final ImageView like2;
        private TextView time;
        private final LinearLayout reply;

        public ViewHolder(View view) {
            ico = (CircularImageView) view.findViewById(R.id.usericon);
            username = (TextView) view.findViewById(R.id.username);
            mycomment = (TextView) view.findViewById(R.id.mycoment);
            comments = (TextView) view.findViewById(R.id.soursetxt);
            seeall = (CheckBox) view.findViewById(R.id.seeall);
            like1 = (LinearLayout) view.findViewById(R.id.like1);
            like2 = (ImageView) view.findViewById(R.id.like2);
            time = (TextView) view.findViewById(R.id.time);
            reply = (LinearLayout) view.findViewById(R.id.reply);
            // The typeface is loaded from assets each time a new holder is built.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SYFZLTKHJW.TTF");
            username.setTypeface(typeface);
            mycomment.setTypeface(typeface);
            username.setTypeface(typeface);
            seeall.setTypeface(typeface);
            comments.setTypeface(typeface);
            time.setTypeface(typeface);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (getItemViewType(position) == 0) {
            // Placeholder rows are inflated anew on every call and do not use convertView.
            view=inflater.inflate(R.layout.empty_sofa,null,false);
        } else {
            ViewHolder holder=null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comentdiary, null, false);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // A recycled row already carries the holder set when it was inflated.
                holder = (ViewHolder) convertView.getTag();
            }
            imageloader.display(holder.ico, pichost+list.get(position).getDiaryComments().getUserPic());
            holder.username.setText(list.get(position).getDiaryComments().getUserName());
            holder.mycomment.setText(list.get(position).getDiaryComments().getContent());
            holder.time.setText(list.get(position).getDiaryComments().getCreateTime());
            // Any nonzero praise status counts as liked and shows the filled icon.
            if(list.get(position).getCommentPraiseStatus()!=0){
                holder.like2.setImageResource(R.mipmap.likex);
            } else {
                holder.like2.setImageResource(R.mipmap.like);
            }
            // Final copy so the click listener can reach this row's like icon.
            final ViewHolder likeHolder=holder;
            holder.like1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MoYanApp.isLogin) {
                        Toast.makeText(context,"登录后才能点赞哦！！！",Toast.LENGTH_SHORT).show();
                    } else {
                        // The stored status flips as soon as the request is sent, so a rebound row
                        // follows it, while the visible icon changes only when the server answers
                        // success.
                        if (list.get(position).getCommentPraiseStatus() == 0) {
                            // getItemId gives the comment id of this row, narrowed to int for the
                            // query string.
                            praiseComment((int) getItemId(position), likeHolder.like2);
                            list.get(position).setCommentPraiseStatus(1);
                        } else {
                            cancelPraiseComment((int) getItemId(position), likeHolder.like2);
                            list.get(position).setCommentPraiseStatus(0);
                        }
                    }
                }
            });
            List<ComentsList.ReplyVOsEntity> replyVOs = list.get(position).getReplyVOs();
            final ViewHolder replyHolder=holder;
            holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MoYanApp.isLogin) {
                        // The reply text view is passed so a successful reply can be appended to
                        // it without rebuilding the row.
                        showPopupWindow(replyHolder.comments, (int) getItemId(position), position);
                    }else{
                        Toast.makeText(context,"登录后才能回复哦！！！",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // With no replies, both the expand checkbox and the reply text are hidden.
            if(replyVOs.size()==0){
                holder.seeall.setVisibility(View.GONE);
                holder.comments.setVisibility(View.GONE);
            }else{
                holder.seeall.setVisibility(View.VISIBLE);
                holder.comments.setVisibility(View.VISIBLE);
                StringBuffer stringBuffer=new StringBuffer();
                // Each reply becomes "name:content" plus a newline; replies from A "hi" and B "ok"
                // give "A:hi\nB:ok\n".
                for (int x=0;x<replyVOs.size();x++){
                    stringBuffer.append(replyVOs.get(x).getUserName()+":");
                    stringBuffer.append(replyVOs.get(x).getContent()+"\n");
                }
                holder.comments.setText(stringBuffer);
                final ViewHolder seeAllHolder=holder;
                // Checked shows every reply line; unchecked limits the text to four lines.
                holder.seeall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            seeAllHolder.seeall.setText("收起↑");
                            seeAllHolder.comments.setMaxLines(Integer.MAX_VALUE);
                        }else {
                            seeAllHolder.seeall.setText("查看全部↓");
                            seeAllHolder.comments.setMaxLines(4);
                        }
                    }
                });
            }
            view=convertView;
        }
        return view;
    }
    /**
     * Sends a signed GET that likes a comment; the user id comes from MoYanApp.userEntity, so it
     * needs a logged-in user, which the click listener checks first.
     */
    public void praiseComment(int id, final ImageView img){
        long msecs=System.currentTimeMillis();
        final String signature= Encode.getSignature(msecs);
        String req=context.getResources().getString(R.string.host)+"/diary/praiseComment?commentId="+id
                +"&userId="+MoYanApp.userEntity.getId()+"&signature="+signature+"&msecs="+msecs;
        utils.send(HttpRequest.HttpMethod.GET,req, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The icon switches to the liked image only when the JSON status field equals
                // "success".
                JSONObject jsonObject= JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")){
                    img.setImageResource(R.mipmap.likex);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Mirrors praiseComment, but takes its path from the cancelPraiseComment resource and restores
     * the unliked icon on success.
     */
    public void cancelPraiseComment(int id, final ImageView img){
        long msecs=System.currentTimeMillis();
        final String signature=Encode.getSignature(msecs);
        String req=context.getResources().getString(R.string.host)+context.getResources().getString(R.string.cancelPraiseComment)+"?commentId="+id
                +"&userId="+MoYanApp.userEntity.getId()+"&signature="+signature+"&msecs="+msecs;
        utils.send(HttpRequest.HttpMethod.GET,req, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject= JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")){
                    img.setImageResource(R.mipmap.like);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }




    /**
     * Posts a reply to a comment as a signed form body. On success it appends "name：text" and a
     * newline to the shown text, records the reply in the entry and closes the popup.
     */
    public void replayFloor(final TextView comment, final String s, int id, final int position){
        // An empty reply only shows a toast and sends nothing.
        if (s.length()==0) {
            Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
        } else {
            long curr = System.currentTimeMillis();
            final String signature = Encode.getSignature(curr);
            RequestParams params = new RequestParams();
            params.addBodyParameter("commentId", String.valueOf(id));
            params.addBodyParameter("content", s);
            params.addBodyParameter("userId", MoYanApp.userEntity.getId());
            params.addBodyParameter("msecs", String.valueOf(curr));
            params.addBodyParameter("signature", signature);
            String req = context.getResources().getString(R.string.host) + context.getResources().getString(R.string.replayDiary);
            utils.send(HttpRequest.HttpMethod.POST, req, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                    if (jsonObject.getString("status").equals("success")) {
                        // Appends to any text already shown, so earlier reply lines stay in place.
                        if(comment.getText()!=null) {
                            comment.setText(comment.getText().toString() + MoYanApp.userEntity.getName() + "：" + s + "\n");
                        }else {
                            comment.setText(MoYanApp.userEntity.getName() + "：" + s + "\n");
                        }
                        // Adds the reply to the entry too, so the row still shows it when it is
                        // rebound later.
                        list.get(position).getReplyVOs().add(new ComentsList.ReplyVOsEntity(s,MoYanApp.userEntity.getName()));
                        popupWindow.dismiss();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }
    /**
     * Builds a new full-screen popup on each call, replacing the field, and wires its send and
     * close buttons to this row's comment id and position.
     */
    private void showPopupWindow(final TextView comment, final int id, final int position) {
        // 一个自定义的布局，作为显示的内容
        popupWindow=new PopupWindow(context);
        // -1 is MATCH_PARENT, so the popup fills both width and height.
        popupWindow.setHeight(-1);
        popupWindow.setWidth(-1);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.pinglun_window, null);
        // A transparent background together with outside touch lets a tap outside the content
        // close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
        popupWindow.setOutsideTouchable(true);
        // The popup needs the soft keyboard, and the resize mode moves its content up when the
        // keyboard opens.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        // Anchored to the DetailZone container at bottom center, so the context must be that
        // activity.
        popupWindow.showAtLocation(((DetailZone) context).findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 设置按钮的点击事件
        TextView takePhoto = (TextView) contentView.findViewById(R.id.take_photo);
        TextView close = (TextView) contentView.findViewById(R.id.close_dialog);
        ImageView postpinglun = (ImageView) contentView.findViewById(R.id.postpinglun);
        final EditText mp = (EditText) contentView.findViewById(R.id.mp);
        // The input text is read at click time, so the current draft is what gets sent.
        postpinglun.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                final String s = mp.getText().toString();
                replayFloor(comment, s, id,position);
            }
        });
        // Close dismisses the popup without sending anything.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
    }

}
