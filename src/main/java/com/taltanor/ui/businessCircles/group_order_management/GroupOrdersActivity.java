/*
 * Shows group-buy orders split across four tabs, each backed by its own fragment. initView finds
 * the title, back button, tab strip and pager, and adds one tab per entry in tabTitle. initData
 * then sets the title text and connects the pager to a GrouponAdapter built from the same array.
 * The tab strip and the adapter both take their count from tabTitle, so its length and order must
 * match the fragments the adapter returns. initData relies on the views found in initView, so
 * initView must run first.
 */
package com.taltanor.ui.businessCircles.group_order_management;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.ui.businessCircles.group_order_management.adapter.GrouponAdapter;

/**
 * @Package: com.taltanor.ui.businessCircles.group_order_management
 * @Description: 团购订单
 */

public class GroupOrdersActivity extends BaseActivity {
    private TextView textView;
    private ImageView imageView;
    private TabLayout mTabLayout;
    private ViewPager viewPager;

    /**
     * Tab labels are all, waiting to form, formed and not formed. The tab at index i is shown with
     * pager page i of GrouponAdapter.
     */
    String[] tabTitle = new String[]{"全部", "待成团", "已成团", "未成团"};
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        textView = findView(R.id.tv_title);
        imageView = findView(R.id.btn_back);
        mTabLayout = findView(R.id.tl_groupon);
        viewPager = findView(R.id.vp_groupon);

        for (int i = 0;i<tabTitle.length;i++){
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(tabTitle[i]);
            mTabLayout.addTab(tab);
        }
    }

    @Override
    public void initListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        textView.setText("团购订单");

        initTabLayout();
    }

    private void initTabLayout() {
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mTabLayout.setTabTextColors(Color.BLACK, getResources().getColor(R.color.colorPrimary));


        GrouponAdapter adapter = new GrouponAdapter(getSupportFragmentManager(),tabTitle);
        viewPager.setAdapter(adapter);
        // This listener keeps the tabs in step with swipes, so swiping moves the selected tab. The
        // tab listener below handles the other direction, where tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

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
        return R.layout.activity_groupon;
    }


}
