/*
 * Shows one category's items, fetched by a POST to /lifeshop/queryLifeDetailList with the "type"
 * extra. The list starts empty, and the adapter and click listener share it, so rows appear only
 * after the response is appended and notifyDataSetChanged runs. A click builds a Web intent from
 * the clicked item: its title, its picture on the picture host, and an index page URL made from
 * its id.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannoren.www.R;
import com.lannoren.www.bean.LifeDetaiListEntity;
import com.lannoren.www.utils.adapter.LifeDetailListAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one life-beauty category (extras "type" and "typeName"); an item opens its page.
 */
public class LifeDetailList extends AppCompatActivity {

    /**
     * Shared by the adapter and the click handler. It stays empty when the request fails or the
     * status is not success, so no row can be clicked then.
     */
    private final List<LifeDetaiListEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra("typeName"));
        ListView listView = new ListView(this);
        // Final so the anonymous request callback below can notify it once the items arrive.
        final LifeDetailListAdapter adapter = new LifeDetailListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LifeDetaiListEntity item = list.get(position);
                Intent intent = new Intent(LifeDetailList.this, Web.class);
                intent.putExtra("title", item.getTitle());
                // getListPic holds a path, and prefixing pichost makes the full image address. For
                // example pichost followed by "/a.jpg".
                intent.putExtra("imgUrl", getString(R.string.pichost) + item.getListPic());
                // The page is addressed only by the item's id, appended as the id query parameter
                // of the salon index path on the host.
                intent.putExtra("url", getString(R.string.host) + "/newSalonSpe/querySalonNewSpeIndex?id=" + item.getId());
                startActivity(intent);
            }
        });
        setContentView(listView);
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", getIntent().getStringExtra("type"));
        // 5000 is the timeout given to HttpUtils. The callback runs later, after onCreate has
        // already returned and the empty list is on screen.
        new HttpUtils(5000).send(HttpRequest.HttpMethod.POST, getString(R.string.host) + "/lifeshop/queryLifeDetailList",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                        // Any other status leaves the list as it is and tells the user nothing;
                        // only transport failures reach onFailure.
                        if ("success".equals(jsonObject.getString("status"))) {
                            list.addAll(JSON.parseArray(jsonObject.getString("list"), LifeDetaiListEntity.class));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(LifeDetailList.this, "网络错误 请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
