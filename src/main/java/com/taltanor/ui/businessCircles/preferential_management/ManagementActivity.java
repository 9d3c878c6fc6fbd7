/*
 * Shows a tab bar over a swipeable pager and keeps the two in step. initView finds the views and
 * adds one tab per entry of tabTitle. initData sets the header text and calls initTabLayout, which
 * styles the tabs, gives the pager a ManagementAdapter built from the same titles, and links page
 * changes to tabs and tab taps to pages. initTabLayout uses the views that initView finds, so it
 * has to run after initView.
 */
package com.taltanor.ui.businessCircles.preferential_management;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.ui.businessCircles.preferential_management.adapter.ManagementAdapter;

public class ManagementActivity extends BaseActivity {
    private TextView textView;
    private ImageView imageView;
    private TabLayout mTabLayout;
    private ViewPager viewPager;
    /**
     * Array order fixes positions: entry 0, 1 or 2 is both the tab index and the page index for
     * the adapter, so reordering or adding a title changes tabs and pages together.
     */
    String[] tabTitle = {"活动管理", "卡券管理", "团购管理"};
    @Override
    public int getLayoutRes() {
        return R.layout.activity_management;
    }

    @Override
    public void initView() {
        textView = findView(R.id.tv_title);
        imageView = findView(R.id.btn_back);
        mTabLayout = findView(R.id.tl_discounts);
        viewPager = findView(R.id.vp_discounts);
        for (int i = 0; i < tabTitle.length; i++) {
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
        textView.setText("优惠管理");
        initTabLayout();
    }

    /**
     * Left empty because the back icon has its own listener in initListener, so clicks routed here
     * are ignored.
     */
    @Override
    public void onClick(View v) {

    }

    private void initTabLayout() {
        //固定间距
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //设置Tab指示器的颜色
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        //设置Tab标题的颜色，第一个参数是没被选中是的颜色，第2个参数是被选中的颜色
        mTabLayout.setTabTextColors(Color.BLACK, getResources().getColor(R.color.colorPrimary));
        // The adapter takes the same tabTitle array, so it has to supply one page per title for
        // tab indices to match pages.
        ManagementAdapter managementAdapter = new ManagementAdapter(getSupportFragmentManager(), tabTitle);
        //为viewPager绑定Adapter
        viewPager.setAdapter(managementAdapter);
        //监听ViewPager的变化，使ViewPager和tabLayout的页卡联动
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        //监听Tab的变化，使tabLayout和ViewPager的页卡联动
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tap moves the pager to the tab's index: tapping the third tab (position 2)
                // shows page 2. With the page-change listener above, a swipe selects the tab and a
                // tap turns the page.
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
}
