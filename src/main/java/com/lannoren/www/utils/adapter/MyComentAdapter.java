/*
 * Binds the current user's diary comments to list rows. Each row shows the commenter's avatar,
 * name, comment text and time, plus all replies joined into one text block that a checkbox either
 * shows in full or cuts to four lines. Avatars load through the application's shared BitmapUtils,
 * with the pichost string put before each path. The delete button asks for confirmation first.
 * delete then posts a signed request and, only when the status is "success", removes the entry
 * from the shared list and calls notifyDataSetChanged so the ListView redraws.
 */
package com.lannoren.www.utils.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.MyComentDiaryEntity;
import com.lannoren.www.utils.netutils.Encode;

import java.util.List;

public class MyComentAdapter extends BaseAdapter {

    /**
     * The list object is the one the caller passed in, not a copy, so a removal made in delete is
     * also seen by the caller.
     */
    private List<MyComentDiaryEntity> list;
    private Context context;
    private LayoutInflater inflater;
    private BitmapUtils imageloader;
    private String pichost;
    private HttpUtils utils;

    public MyComentAdapter(List<MyComentDiaryEntity> list, Context context, HttpUtils utils) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageloader = ((MoYanApp) (context.getApplicationContext())).getImageloader();
        pichost = context.getString(R.string.pichost);
        this.utils = utils;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyComentDiaryEntity getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the diary id, not the comment id, parsed from its string form. Long.parseLong
        // throws NumberFormatException for a non-numeric id, and two comments on the same diary
        // get the same id.
        return Long.parseLong(list.get(i).getDiaryComments().getDiaryId());
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Rows are recycled. A holder is built only when a row is freshly inflated and is reused
        // through the tag afterwards, so every view below must be set on each call or data from
        // another row stays visible.
        if (view == null) {
            view = inflater.inflate(R.layout.item_mycoment, null, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();
        imageloader.display(holder.ico, pichost + list.get(i).getDiaryComments().getUserPic());
        holder.username.setText(list.get(i).getDiaryComments().getUserName());
        holder.mycomment.setText(list.get(i).getDiaryComments().getContent());
        holder.time.setText(list.get(i).getDiaryComments().getCreateTime());

        List<MyComentDiaryEntity.ReplyVOsEntity> replyVOs = list.get(i).getReplyVOs();
        // With no replies, both the toggle and the reply text are hidden. The other branch makes
        // them visible again because a recycled row may have hidden them.
        if (replyVOs.size() == 0) {
            holder.seeall.setVisibility(View.GONE);
            holder.comments.setVisibility(View.GONE);
        } else {
            holder.seeall.setVisibility(View.VISIBLE);
            holder.comments.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            // Each reply becomes one line of the form "name:content\n". For example, replies "hi"
            // from A and "ok" from B give "A:hi\nB:ok\n", which ends with a newline.
            for (int x = 0; x < replyVOs.size(); x++) {
                stringBuffer.append(replyVOs.get(x).getUserName() + ":");
                stringBuffer.append(replyVOs.get(x).getContent() + "\n");
            }
            holder.comments.setText(stringBuffer);
            // Toggles between the full reply list and a four-line preview
            holder.seeall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        holder.seeall.setText("收起↑");
                        holder.comments.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        holder.seeall.setText("查看全部↓");
                        holder.comments.setMaxLines(4);
                    }
                }
            });
        }
        // Position i is fixed when the row is bound. The listener is replaced on every bind, so a
        // recycled row deletes the item it currently shows.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment is taken when the dialog opens, so rows removed meanwhile do not
                // shift it.
                final MyComentDiaryEntity coment = list.get(i);
                new AlertDialog.Builder(context).setTitle("提示！").setMessage("确定删除您的评论吗？")
                        .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int x) {
                                // Passes the comment's numeric id and its diary's id string. The
                                // entity itself is passed along so it can be removed from the list
                                // afterwards.
                                delete(coment, coment.getDiaryComments().getId(), coment.getDiaryComments().getDiaryId(), context);
                            }
                        }).show();
            }
        });
        return view;
    }

    /**
     * Sends a form POST to host + /diary/cancelCommentDiary with the logged-in user's id, the
     * diary and comment ids, and a millisecond timestamp. The signature is computed from that same
     * timestamp, so msecs and signature belong together. Each call makes its own HttpUtils with a
     * 5000 ms timeout.
     */
    private void delete(final MyComentDiaryEntity coment, int id, String dairyId, final Context context) {
        HttpUtils utils = new HttpUtils(5000);
        long curr = System.currentTimeMillis();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", MoYanApp.userEntity.getId());
        params.addBodyParameter("dairyId", dairyId);
        params.addBodyParameter("id", String.valueOf(id));
        params.addBodyParameter("msecs", String.valueOf(curr));
        params.addBodyParameter("signature", Encode.getSignature(curr));
        utils.send(HttpRequest.HttpMethod.POST, context.getResources().getString(R.string.host) + "/diary/cancelCommentDiary", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                // Any status other than "success" leaves the row in place without a message; a
                // network failure shows a toast instead. list.remove(Object) removes the first
                // entry equal to coment, so the intended row goes even if positions have shifted.
                if (jsonObject.getString("status").equals("success")) {
                    list.remove(coment);
                    MyComentAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络错误 没有删除哦！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class ViewHolder {
        private CircularImageView ico;
        private TextView comments;
        private TextView username;
        private TextView mycomment;
        private CheckBox seeall;
        private TextView time;
        private TextView delete;

        /**
         * Looks up the row's views once per inflated row. The asset font is applied to every text
         * view and to the checkbox; the circular avatar gets none.
         */
        public ViewHolder(View view) {
            ico = (CircularImageView) view.findViewById(R.id.usericon);
            username = (TextView) view.findViewById(R.id.username);
            mycomment = (TextView) view.findViewById(R.id.mycoment);
            comments = (TextView) view.findViewById(R.id.soursetxt);
            seeall = (CheckBox) view.findViewById(R.id.seeall);
            time = (TextView) view.findViewById(R.id.time);
            delete = (TextView) view.findViewById(R.id.delete);

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SYFZLTKHJW.TTF");
            username.setTypeface(typeface);
            mycomment.setTypeface(typeface);
            comments.setTypeface(typeface);
            seeall.setTypeface(typeface);
            time.setTypeface(typeface);
            delete.setTypeface(typeface);
        }
    }

}
