/*
 * Hosts the business-management page as a row of tabs linked to a ViewPager of fragments. initView
 * reads the stored store type, picks the four tab titles and adds one tab per title. initData then
 * gives the same title array to BusinessManagemenAdapter and links the pager and the tabs in both
 * directions. initView must run first so that the tabs and the pager pages agree on the titles.
 */
package com.taltanor.ui.businessCircles.businsee_mangment;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.ui.businessCircles.businsee_mangment.adapter.BusinessManagemenAdapter;

/**
 * 经营管理页
 */

public class BusinessManagementActivity extends BaseActivity {

    private TextView textView;

    private ImageView btnBack;

    private     int storeType;

    /**
     * Default titles. initView replaces the whole array when the store type is 4, and initData
     * reads it again for the pager adapter.
     */
    String[] tabTitle = {"商圈管理","门店维护","我的店铺","我要吐槽"};

    private TabLayout   mTabLayout;

    private ViewPager   viewPager;

    @Override
    public void initView() {

        textView = findView(R.id.tv_title);
        // The header shows this fixed text for every store type, including 4.
        textView.setText("商圈管理");

        mTabLayout = findView(R.id.cm_tabLayout);
        btnBack = findViewById(R.id.btn_back);
        viewPager = findView(R.id.cm_viewPager);

        //获取商家类型
        storeType = SharedPreUtil.getInt(this, "store_register_type", 2);

        if (storeType == 4){
             tabTitle =new String[]{"厂家管理", "厂家维护","厂家资料","我要吐槽"};
        }

        //添加TAB
        for (int i = 0; i < tabTitle.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(tabTitle[i]);
            mTabLayout.addTab(tab);
        }
    }

    @Override
    public void initListener() {

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //设置下划线颜色

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));

        // The first colour is for unselected tabs and the second for the selected one.
        mTabLayout.setTabTextColors(Color.BLACK, getResources().getColor(R.color.colorPrimary));

        //tab绑定到viewpager
        BusinessManagemenAdapter adapter = new BusinessManagemenAdapter(getSupportFragmentManager(), tabTitle);
        viewPager.setAdapter(adapter);

        // Swiping pages moves the tab indicator, and the tab-selected listener below moves the
        // pager, so each control keeps the other in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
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
        return R.layout.activity_business_management;
    }

    @Override
    public void onClick(View v) {

    }

}
