/*
 * Shows a back button, a title and six order-status tabs, each paired with a fragment page from
 * OrderManagementAdapter in a ViewPager. The BaseActivity hooks must run initView first, because
 * initListener and initData use the views found there. After that, initListener wires the back
 * button and initData sets the title and builds the pager. Tabs and pages stay in step both ways:
 * swiping moves the tab indicator, and tapping a tab moves the pager.
 */
package com.taltanor.ui.businessCircles.oder_management;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.ui.businessCircles.oder_management.adapter.OrderManagementAdapter;

public class OrderManagementActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager viewPager;
    private ImageView imageView;
    private TextView textView;


    /**
     * The position of each title must match the fragment that OrderManagementAdapter.getItem
     * returns for that index; for example index 4 is the cancelled tab and CancelFragment. The
     * array length also sets the page count, so a new title needs a matching case there.
     */
    String[] tabTitle = new String[]{"全部", "待支付", "待发货", "待收货", "已取消", "已收货"};

    @Override
    public void initView() {
        //获取布局文件中的TabLayout
        textView = findView(R.id.tv_title);
        imageView = findView(R.id.btn_back);
        mTabLayout = findView(R.id.tl_order);
        viewPager = findView(R.id.vp_order);

        //循环为TabLayout添加标题
        for (int i = 0; i < tabTitle.length; i++) {
            // Tabs are added here, before initTabLayout attaches the adapter, so tab indexes 0 to
            // 5 line up with page positions.
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitle[i]));
        }
    }

    @Override
    public void initListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button only closes this screen.
                finish();
            }
        });
    }


    @Override
    public void initData() {
        textView.setText("订单管理");
        //初始化TabLayout
        initTabLayout();
    }

    private void initTabLayout() {
        //设置模式
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        /**
         * 设置指示器
         */
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        // Unselected tab text is black and the selected tab uses the primary color, the same color
        // as the indicator.
        mTabLayout.setTabTextColors(Color.BLACK,getResources().getColor(R.color.colorPrimary));
        //给TabLayout做条目的点击事件监听处理
        final OrderManagementAdapter adapter = new OrderManagementAdapter(getSupportFragmentManager(), tabTitle);
        viewPager.setAdapter(adapter);
        //跟随viewPage的移动而移动,否则viewPage只是移动颜色条目不变
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            /**
             * 当有条目被选中时候会回调这个方法
             */
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //获取被选中条目的索引,切换ViewPager到对应页面
                int position = tab.getPosition();
                // Tab index n shows page n; for example, tapping the fifth tab (index 4) brings up
                // CancelFragment.
                viewPager.setCurrentItem(position);
            }

            /**
             * 当有条目未被选中的时候会回调这个方法
             */
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            /**
             * 当有条目再次选中的时候会回调这个方法
             */
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 点击事件的处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_order_management;
    }
}
