/*
 * Hosts a statistics screen where a tab strip and a swipeable pager show four statistics
 * fragments, one per title in tabTitle. initView finds the views and builds the tabs, initData
 * attaches the fragments and links tabs and pages both ways, and initListener closes the screen
 * from the back button. Tab positions and page positions match only because the titles and the
 * fragments are added in the same order.
 */
package com.taltanor.ui.businessCircles.statistical_mangment;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.ui.businessCircles.statistical_mangment.adapter.StatisticalAdapter;
import com.taltanor.ui.businessCircles.statistical_mangment.fragment.BusinessStatisticsFragment;
import com.taltanor.ui.businessCircles.statistical_mangment.fragment.FansStatisticsManagement;
import com.taltanor.ui.businessCircles.statistical_mangment.fragment.OrderStatisticsFragment;
import com.taltanor.ui.businessCircles.statistical_mangment.fragment.ShopStatisticsFragment;

import java.util.ArrayList;
import java.util.List;

public class StatisticalFormActivity extends BaseActivity {

    private ImageView back;
    private TabLayout tlStatistical;
    private ViewPager vpStatistical;

    /**
     * Tab order here must match the order fragments are added in initData, since a tab's position
     * is used directly as the page index.
     */
    String [] tabTitle={"粉丝统计","订单统计","商品统计","商圈统计"};

    /**
     * Filled in initData; its size also sets how many pages the pager keeps alive.
     */
    private List<Fragment> fragments = new ArrayList<>();
    @Override
    public void initView() {

        TextView tvTitle = findViewById(R.id.tv_title);
        back = findViewById(R.id.btn_back);
        tlStatistical = findViewById(R.id.tl_statistical);
        vpStatistical = findViewById(R.id.vp_statistical);
        tvTitle.setText("统计管理");




        // Tabs are created by hand, one per title, so the tab count equals tabTitle.length (4).
        for (int i = 0; i < tabTitle.length; i++) {
            TabLayout.Tab tab = tlStatistical.newTab();
            tab.setText(tabTitle[i]);
            tlStatistical.addTab(tab);
        }

    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticalFormActivity.this.finish();
            }
        });
    }

    /**
     * Uses tlStatistical and vpStatistical, so initView must have assigned them before this runs.
     */
    @Override
    public void initData() {
        // 0 is TabLayout.GRAVITY_FILL, so the tabs share the strip's width.
        tlStatistical.setTabGravity(0);
        tlStatistical.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        // Unselected tabs show black text, and the selected tab shows the primary color.
        tlStatistical.setTabTextColors(Color.BLACK, getResources().getColor(R.color.colorPrimary));

        fragments.add(new FansStatisticsManagement());
        fragments.add(new OrderStatisticsFragment());
        fragments.add(new ShopStatisticsFragment());
        fragments.add(new BusinessStatisticsFragment());
        StatisticalAdapter statisticalAdapter = new StatisticalAdapter(getSupportFragmentManager(), tabTitle, fragments);
        vpStatistical.setAdapter(statisticalAdapter);
        // With a limit of 4, all four fragments stay alive, so no page is rebuilt when the user
        // switches tabs.
        vpStatistical.setOffscreenPageLimit(fragments.size());
        //两个控件为一组
        vpStatistical.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlStatistical));
        //TabLayout绑定ViewPager (选项卡与下面的列表关联起来的)
        tlStatistical.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tap moves the pager, and a swipe moves the tab through the page-change
                // listener above. Selecting the page that is already showing does not change it.
                vpStatistical.setCurrentItem(tab.getPosition());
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
    public void onClick(View v) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_statistical_form;

    }
}
