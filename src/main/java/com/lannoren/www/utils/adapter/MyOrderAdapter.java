/*
 * Shows the user's orders as list rows with picture, title, description, unit price times
 * quantity, total, and a status label. Each row's type selects the backend: type 1 entries use
 * appointment endpoints and type 2 entries use product order endpoints, both for fetching details
 * and for deleting. The status decides which action buttons appear. The comment button fetches
 * details through queryOrder and, for product orders, opens CommenOrder with them. Deleting asks
 * for confirmation, sends a signed GET, and on a "success" status removes the entry from the
 * shared list and refreshes the view.
 */
package com.lannoren.www.utils.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lannoren.www.R;
import com.lannoren.www.activity.CommenOrder;
import com.lannoren.www.bean.ListOrderedProduct;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.MyOrderDetail;
import com.lannoren.www.utils.netutils.Encode;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * This is the same list object the caller passed in, so deletions remove entries from it
     * directly.
     */
    private ArrayList<ListOrderedProduct> list;
    private Context context;
    private LayoutInflater inflater;
    private BitmapUtils util;
    private String pichost;

    public MyOrderAdapter(ArrayList<ListOrderedProduct> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        util = ((MoYanApp) context.getApplicationContext()).getImageloader();
        pichost = context.getResources().getString(R.string.pichost);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ListOrderedProduct getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return list.get(i).getId();
    }

    @Override
    public View getView(final int i, View convertview, ViewGroup viewGroup) {
        if (convertview == null) {
            convertview = inflater.inflate(R.layout.item_myorder, null, false);
            ViewHolder holder = new ViewHolder(convertview);
            convertview.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertview.getTag();
        holder.title.setText(list.get(i).getTitle());
        holder.desc.setText(list.get(i).getDis());
        // Builds the unit line; for example, price 99 and num 2 render as "￥99X2". The total on
        // the next line uses the entity's sumall value rather than multiplying price by count.
        holder.priceandcount.setText("￥" + list.get(i).getPrice() + "X" + list.get(i).getNum());
        holder.pac.setText("共" + list.get(i).getNum() + "件  合计￥" + list.get(i).getSumall());
        util.display(holder.img, pichost+list.get(i).getPic());

        // Both action buttons start hidden on every bind, so a recycled row does not keep the
        // buttons of its previous order. The switch then shows only the ones this status needs.
        holder.waitmoney.setVisibility(View.GONE);
        holder.coment.setVisibility(View.GONE);
        // Status 0 shows the pay button. Status 1 shows the comment button only while isEvaluat is
        // 0. Status 2 shows neither button. Any other value matches no case and sets no label.
        switch (list.get(i).getStatus()) {
            case 0:
                holder.orderedState.setText("待付款");
                holder.waitmoney.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.orderedState.setText("已付款");
                if (list.get(i).getIsEvaluat() == 0) {
                    holder.coment.setVisibility(View.VISIBLE);
                }else {
                    holder.coment.setVisibility(View.GONE);
                }
                break;
            case 2:
                holder.orderedState.setText("已完成");
                break;
        }
        holder.coment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is converted to a string because queryOrder compares it with "1" and
                // "2".
                queryOrder(list.get(i).getId(), list.get(i).getType() + "");
            }
        });
        // Type 1 is an appointment, type 2 a product order; each is deleted through its own endpoint
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is taken when the dialog opens, so rows removed meanwhile do not shift
                // it.
                final ListOrderedProduct order = list.get(i);
                // Types other than 1 or 2 open no dialog and delete nothing.
                if (list.get(i).getType() == 1) {
                    new AlertDialog.Builder(context).setTitle("提示！").setMessage("你确定要删除此项订单吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int x) {
                                    deleteAppoint(order.getId() + "", order);
                                }
                            }).show();
                } else if (list.get(i).getType() == 2){
                    new AlertDialog.Builder(context).setTitle("提示！").setMessage("你确定要删除此项订单吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int x) {
                                    deleteOrder(order.getId() + "", order);
                                }
                            }).show();
                }
            }
        });
        return convertview;
    }

    /**
     * Builds a GET URL from the host, the action path for the type, the order id, the user id, the
     * signature, and the timestamp that was signed. For example, id 42 with type "2" gives host +
     * the myorderdetail path + "?id=42&userId=...&signature=...&msecs=...". A non-success status
     * or a network failure shows a toast.
     */
    private void queryOrder(int id, final String type) {
        HttpUtils utils = new HttpUtils(5000);
        long curr = System.currentTimeMillis();
        String signature = Encode.getSignature(curr);
        String action = null;
        String url = null;
        if (type.equals("1")) {
            action = context.getResources().getString(R.string.myorderappointment);
        } else if (type.equals("2")) {
            action = context.getResources().getString(R.string.myorderdetail);
        }
        url = context.getResources().getString(R.string.host) + action + "?id=" + id + "&userId=" + MoYanApp.userEntity.getId() + "&signature=" + signature + "&msecs=" + curr;
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                if (jsonObject.getString("status").equals("success")) {
                    // Only type 2 acts on success. The queryOrderInfoById field is parsed into
                    // MyOrderDetail, and its id, title, service agency and picture are sent to
                    // CommenOrder as extras. A type 1 success does nothing.
                    if (type.equals("2")) {
                        MyOrderDetail data = JSON.parseObject(jsonObject.getString("queryOrderInfoById"), MyOrderDetail.class);
                        Intent intent = new Intent(context, CommenOrder.class);
                        intent.putExtra("orderId", data.getId());
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("mry", data.getServiceAgency());
                        intent.putExtra("img", data.getPic());
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, "数据出错", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络不给力啊", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes a product order with a signed GET to /order/deleteOrder. On status "success" the
     * order is removed and the list refreshed. A failure is ignored and the row stays.
     */
    public void deleteOrder(String id, final ListOrderedProduct order) {
        long curr = System.currentTimeMillis();
        String signature = Encode.getSignature(curr);
        // msecs carries the same curr value that was signed, so the signature and timestamp sent
        // together match.
        String url = context.getResources().getString(R.string.host) + "/order/deleteOrder" + "?id=" + id + "&userId=" + MoYanApp.userEntity.getId() + "&signature=" + signature + "&msecs=" + curr;
        HttpUtils utils = new HttpUtils(5000);
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject data = JSON.parseObject(responseInfo.result);
                if (data.getString("status").equals("success")) {
                    // Removes the order by equality rather than by position, so it targets the
                    // order captured when the dialog opened.
                    list.remove(order);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Deletes an appointment the same way deleteOrder deletes a product order, but through
     * /reservationDes/deleteResInfoById. It sends a signed GET with id, user id, signature and
     * timestamp, removes and refreshes only on status "success", and does nothing on a network
     * failure.
     */
    public void deleteAppoint(String id, final ListOrderedProduct order) {
        long curr = System.currentTimeMillis();
        String signature = Encode.getSignature(curr);
        String url = context.getResources().getString(R.string.host) + "/reservationDes/deleteResInfoById" + "?id=" + id + "&userId=" + MoYanApp.userEntity.getId() + "&signature=" + signature + "&msecs=" + curr;
        HttpUtils utils = new HttpUtils(5000);
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject data = JSON.parseObject(responseInfo.result);
                if (data.getString("status").equals("success")) {
                    list.remove(order);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    public class ViewHolder {
        private ImageView img;
        private TextView title;
        private TextView desc;
        private TextView pac;
        private TextView priceandcount;
        private TextView delete;
        private TextView orderedState;
        private TextView coment;
        private TextView waitmoney;

        /**
         * Creates the asset typeface once for each newly inflated row and applies it to the text
         * views. The image and priceandcount keep their default appearance.
         */
        public ViewHolder(View view) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SYFZLTKHJW.TTF");
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            priceandcount = (TextView) view.findViewById(R.id.priceandcount);
            pac = (TextView) view.findViewById(R.id.pac);
            delete = (TextView) view.findViewById(R.id.delete);
            orderedState = (TextView) view.findViewById(R.id.state);
            coment = (TextView) view.findViewById(R.id.coment);
            waitmoney = (TextView) view.findViewById(R.id.waitmoney);
            img = (ImageView) view.findViewById(R.id.img);

            title.setTypeface(typeface);
            desc.setTypeface(typeface);
            coment.setTypeface(typeface);
            pac.setTypeface(typeface);
            delete.setTypeface(typeface);
            orderedState.setTypeface(typeface);
            waitmoney.setTypeface(typeface);
        }
    }
}
