/*
 * Shows one fan's orders as two swipeable pages, ordinary orders and group-buy orders, and
 * AllFansAdapter supplies a fragment for each page. initView finds the views, adds one tab per
 * entry of tabTitle and reads the fan id from the launching intent. initData then builds the pager
 * adapter with that id and links tabs and pages in both directions. The id has to be read before
 * initData runs, because the adapter copies it when it is constructed.
 */
package com.taltanor.ui.businessCircles.fans_managment.activity;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.ui.businessCircles.fans_managment.adapter.AllFansAdapter;

public class AllFansActivity extends BaseActivity {

    /**
     * Tab labels for ordinary orders and group-buy orders; the adapter takes its page count from
     * this array's length, so tabs and pages stay equal in number.
     */
    String[] tabTitle = {"普通订单", "团购订单"};
    private ImageView imageView;
    private ViewPager viewPager;
    private TabLayout mTabLayout;
    private long id;

    @Override
    public void initView() {
        imageView = findView(R.id.btn_all_fans_back);

        mTabLayout = findView(R.id.tl_all_fans);
        viewPager = findView(R.id.vp_all_fans);

        for (int i = 0; i < tabTitle.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(tabTitle[i]);
            mTabLayout.addTab(tab);
        }
        // Falls back to 0 when the intent carries no fansId extra.
        id = getIntent().getLongExtra("fansId",0);
    }

    @Override
    public void initListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        initTabLayout();
    }

    private void initTabLayout() {
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mTabLayout.setTabTextColors(Color.BLACK, getResources().getColor(R.color.colorPrimary));

        AllFansAdapter fansAdapter = new AllFansAdapter(getSupportFragmentManager(), tabTitle,id);

        // Swiping moves the selected tab through the page-change listener, and selecting a tab
        // sets the pager's current item, which keeps both in step.
        viewPager.setAdapter(fansAdapter);
//        viewpager关联
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
//        tablayout关联
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_all_fans;
    }

    @Override
    public void onClick(View view) {

    }
}
