/*
 * Runs the main screen: a four-page ViewPager kept in step with a bottom TabBar in both
 * directions, a press-back-twice-to-leave guard, and an EventBus subscriber for account and
 * trade-area events. initView builds the tab bar and the pager, then initListener attaches the
 * page listener, so it must run after viewPager is assigned. The back-press guard uses the isExit
 * flag, which a delayed message cleared through MyHandler resets after two seconds.
 */
package com.taltanor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.taltanor.R;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.base.Global;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.utils.SingleToast;
import com.taltanor.common.widgets.TabBar;
import com.taltanor.ui.businessCircles.MainFragmentManagement;
import com.taltanor.ui.common.activity.LoginActivity;
import com.taltanor.ui.homePage.MainFragmentHome;
import com.taltanor.ui.personalCenter.MainFragmentPersonage;
import com.taltanor.ui.shopkeeperCommunity.MainFragmentShopManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {
    /**
     * The titles and both icon arrays are matched by index, and that index must also match the
     * order of the fragments added in initViewPager.
     */
    private String[] mTitles = {"首页", "商圈管理", "店长社区", "个人中心"};
    private int[] mIconsNormal = {R.drawable.ic_tab_home_unchoosed,
            R.drawable.tab_icon_management_unchoosed,
            R.drawable.ic_tab_shop_community_unchoosed,
            R.drawable.ic_user_centre_unchoosed};
    private int[] mIconsSelected = {R.drawable.ic_tab_home_choosed,
            R.drawable.tab_icon_management_choose,
            R.drawable.ic_tab_shop_community_choosed,
            R.drawable.ic_user_centre};
    private TabBar tabBar;
    private ViewPager viewPager;
    /**
     * Message code that MyHandler checks before clearing the back-press flag.
     */
    private static final int EXIT = 97;
    /**
     * True only during the two-second window after a first back press; a second press inside it
     * finishes the activity.
     */
    private boolean isExit = false;
    private MyHandler mHandler = new MyHandler(this);

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
        // The tab listener reads the viewPager field, which initViewPager assigns next; this works
        // because the listener only runs on a later tap.
        initTabBar();
        initViewPager();
        BarUtils.setNavBarVisibility(this, false);
        BarUtils.setStatusBarLightMode(this, true);
    }

    private void initViewPager() {
        viewPager = findView(R.id.viewpager);
        // The four fragments are created once and kept in this list, so getItem returns the same
        // instance for a position every time.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MainFragmentHome());
        fragments.add(new MainFragmentManagement());
        fragments.add(new MainFragmentShopManager());
        fragments.add(new MainFragmentPersonage());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    private void initTabBar() {
        tabBar = findView(R.id.tab_bar);
        tabBar.setTabNormalColor(Color.parseColor("#333333"));
        tabBar.setTabSelectedColor(Color.parseColor("#e56ea6"));
        tabBar.setPaddingBetweenTextAndIcon(Global.dp2px(2));
        tabBar.setTabDatas(mTitles, mIconsNormal, mIconsSelected);
        tabBar.setIconSize(Global.dp2px(25), Global.dp2px(25));

        tabBar.setOnTabSelectedListener(new TabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Passing false jumps to the page without the sliding animation.
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    @Override
    public void initListener() {
        // Swipes move the tab highlight here, while tab taps move the pager in initTabBar, giving
        // a two-way sync.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabBar.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Back always goes through the two-press guard instead of closing at once.
        exit();
    }

    /**
     * Example: a press at 0 s sets isExit, shows the toast and posts EXIT for 2 s; a press at 1.5
     * s finishes. If the second press comes at 2.5 s, the flag was already cleared at 2 s, so the
     * cycle starts again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            SingleToast.showShortToast(this, "再按一次退出登录");
            mHandler.sendEmptyMessageDelayed(EXIT, 2000);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // CHANGE_PASSWORD_SUCCESS goes to LoginActivity and closes this screen. SUCCESS_SWITCH_TRADEAREA returns to the first page, and
        // MainFragmentManagement also rebuilds its grid on SUCCESS_SWITCH_TRADEAREA.
        if (event.waht == EventsConstant.CHANGE_PASSWORD_SUCCESS) {
            // Opens the login screen and then closes this one so it does not stay behind it.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (event.waht == EventsConstant.SUCCESS_SWITCH_TRADEAREA) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Static with a weak reference, so the pending delayed EXIT message does not keep a destroyed
     * activity in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainActivity> weakReference;

        public MyHandler(MainActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = weakReference.get();
            // If the activity has already been collected, the message is dropped.
            if (activity == null) {
                return;
            }
            if (msg.what == EXIT) {
                activity.isExit = false;
            }
        }
    }
}
