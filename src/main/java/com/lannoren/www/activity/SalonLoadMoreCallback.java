/*
 * Handles the reply to a salon load-more request for the screen held by SalonPullListener. A good
 * reply appends the page to that screen's list and cache; otherwise the shared page count steps
 * back.
 */
package com.lannoren.www.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SalonLoadMoreCallback extends RequestCallBack<String> {

    private final SalonPullListener listener;

    SalonLoadMoreCallback(SalonPullListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONObject jsonObject = JSON.parseObject(responseInfo.result);        //是否有更多page
        if (jsonObject.getString("status").equals("success")) {
            listener.salon.totalCount = jsonObject.getIntValue("count");        //获取总条数
            // Pages hold 5 rows, so this rounds up: a count of 12 leaves a remainder of 2 and
            // gives 3 pages, while a count of 10 gives 2.
            int yushu = listener.salon.totalCount % 5;
            if (yushu > 0)
                listener.salon.totalPage = listener.salon.totalCount / 5 + 1;
            else listener.salon.totalPage = listener.salon.totalCount / 5;
            // The reply is parsed twice, once for the shown list and once for the rows saved to
            // the cache.
            listener.salon.list.addAll(listener.salon.parseJson(responseInfo.result));
            listener.salon.adapter.notifyDataSetChanged();
            listener.salon.listView.onRefreshComplete();
            try {
                listener.salon.dbUtils.saveAll(listener.salon.parseJson(responseInfo.result));                   //保存本地缓存
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            // A non-success status and a network failure both stop the spinner and lower
            // AListSalon.page by one.
            Toast.makeText(listener.salon, "已经最后一条了", Toast.LENGTH_SHORT).show();
            listener.salon.listView.onRefreshComplete();
            AListSalon.page--;

        }
    }


    @Override
    public void onFailure(HttpException e, String s) {

        Toast.makeText(listener.salon, "网络错误 加载失败", Toast.LENGTH_SHORT).show();
        listener.salon.listView.onRefreshComplete();
        AListSalon.page--;

    }
}
