/*
 * Shows a three-tab commodity-management screen in which each tab title in tabTitle has a matching
 * page from CommodityManagementAdapter in a ViewPager. Tab taps and page swipes are kept in step
 * with each other. initView creates the tabs and finds the views, initListener wires the add and
 * back controls, and initData attaches the adapter. initListener and initData therefore rely on
 * initView having run first. While the activity exists it is registered on the default EventBus,
 * and a successful-add event moves the pager to the second page.
 */
package com.taltanor.ui.businessCircles.commodity_management.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.utils.IntentUtil;
import com.taltanor.ui.businessCircles.commodity_management.adapter.CommodityManagementAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品管理
 */

public class CommodityManagementActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager viewPager;
    private ImageView btnBack;
    private TextView textView;
    private TextView mTvAdd;
    /**
     * Tab labels in display order. The same array goes to the adapter, so tab i and page i refer
     * to the same title, and page 1 in onEvent is the second title.
     */
    String tabTitle[] = new String[]{"规格管理","爆款商品","线上商品"};


    @Override
    public int getLayoutRes() {
        return R.layout.activity_commodity_management;
    }

    @Override
    public void initView() {
        textView = findView(R.id.tv_title);
        mTabLayout = findView(R.id.cm_tabLayout);
        btnBack = findViewById(R.id.btn_back);
        viewPager = findView(R.id.cm_viewPager);
        // One tab per title, added in array order so that tab positions line up with the pager
        // indexes used by setCurrentItem.
        for (int i = 0; i <tabTitle.length ; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(tabTitle[i]);
            mTabLayout.addTab(tab);
        }
        textView.setText("商品管理");
        // The add control is a LinearLayout under the iv_delete id. It is made visible here and
        // opens the new-commodity screen through the listener set in initListener.
        imageView = findViewById(R.id.iv_delete);
        imageView.setVisibility(View.VISIBLE);
        mTvAdd = findViewById(R.id.tv_add);
        mTvAdd.setText("添加店铺商品");
    }

    private LinearLayout imageView;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.goAddNewCommodity(CommodityManagementActivity.this);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    public void initData() {
        initTabLayout();
    }

    private void initTabLayout(){
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //选中指示器的颜色
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));

        //字体的颜色,前者为未选中的颜色，后者为选中的颜色;
        mTabLayout.setTabTextColors(Color.BLACK,getResources().getColor(R.color.colorPrimary));

        // The adapter receives the same titles that built the tabs, which keeps the pages in step
        // with the tabs.
        CommodityManagementAdapter adapter=new CommodityManagementAdapter(getSupportFragmentManager(),tabTitle);
        viewPager.setAdapter(adapter);

        //设置滑动
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        //切换需要的方法
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //点击tab在此切换viewpager中的界面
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so that the bus stops delivering events once the
        // activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An event whose waht is ADD_NEW_COMMODITY_SUCCED switches to page 1 (the second tab) with animation. Any other
     * code is ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        switch (event.waht) {
            case EventsConstant.ADD_NEW_COMMODITY_SUCCED:
                viewPager.setCurrentItem(1,true);
                break;
        }

    }
}
