/*
 * Shows three shop pages as tabs over a ViewPager, plus a search button and a back button. The
 * three fragments are built in onCreate and added to list in the same order as titles, and
 * ShopPagerAdapter pairs each one with its tab label. The flag extra only decides the argument
 * passed to LifeShopFragment. The pager opens on the middle page.
 */
package com.lannoren.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.lannoren.www.R;
import com.lannoren.www.fragment.LifeShopFragment;
import com.lannoren.www.fragment.LifeSkinShopFragment;
import com.lannoren.www.fragment.NewFragmentSpecialShop;
import com.lannoren.www.utils.adapter.ShopPagerAdapter;

import java.util.ArrayList;

public class Shop extends ActionBarActivity {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ShopPagerAdapter mAdapter;
    String[] titles = new String[]{"医疗美容", "生活美容", "日常护肤"};
    ArrayList<Fragment> list = new ArrayList<Fragment>();
    private NewFragmentSpecialShop fragmentSpecialShop;
    private LifeShopFragment lifeShopFragment;
    private LifeSkinShopFragment lifeSkinShopFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_order2);
        getSupportActionBar().hide();
        int flag = getIntent().getIntExtra("flag",0);
        findViewById(R.id.message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Shop.this, BeforeSearch.class);
                startActivity(intent);
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        // With three pages, a limit of 2 keeps all of them in memory from any position, so
        // switching tabs does not rebuild a fragment.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        fragmentSpecialShop = NewFragmentSpecialShop.newInstance("", "");
        // A flag of 1 passes 1 to LifeShopFragment; any other value, including a missing extra,
        // passes 0.
        if(flag == 1){
            lifeShopFragment = LifeShopFragment.newInstance(1);
        }else{
            lifeShopFragment = LifeShopFragment.newInstance(0);
        }
        lifeSkinShopFragment = LifeSkinShopFragment.newInstance();
        // The order added here must match titles, because the adapter takes labels by position.
        list.add(fragmentSpecialShop);
        list.add(lifeShopFragment);
        list.add(lifeSkinShopFragment);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new ShopPagerAdapter(getSupportFragmentManager(),list,titles);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // Index 1 is lifeShopFragment, so the screen opens on the second tab.
        mViewPager.setCurrentItem(1);

    }
}
