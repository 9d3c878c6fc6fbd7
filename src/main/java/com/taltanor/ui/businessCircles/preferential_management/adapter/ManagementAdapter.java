/*
 * Supplies the pages of a ViewPager: position 0 is activities, 1 is coupons and 2 is group buys.
 * FragmentPagerAdapter calls getItem, which returns a new fragment for a position with none yet.
 * The page count comes from the title array's length.
 */
package com.taltanor.ui.businessCircles.preferential_management.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltanor.ui.businessCircles.preferential_management.fragment.ActivityFragment;
import com.taltanor.ui.businessCircles.preferential_management.fragment.BuyingFragment;
import com.taltanor.ui.businessCircles.preferential_management.fragment.CardFragment;

/**
 * FragmentManagementAdapter 优惠管理(店铺管理)的Adapter
 */

public class ManagementAdapter extends FragmentPagerAdapter {

    private String[] tabTilte;

    /**
     * Here the titles array only sets the page count, because getPageTitle is not overridden.
     */
    public ManagementAdapter(FragmentManager fm, String[] mTabTitle) {
        super(fm);
        tabTilte = mTabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0://优惠活动
                return new ActivityFragment();

            case 1://卡券
                return new CardFragment();
            case 2://拼团
                return new BuyingFragment();
        }
        // Positions above 2 return null. The title array must therefore have at most three
        // entries, or getCount will report pages that getItem cannot build.
        return null;
    }

    @Override
    public int getCount() {
        return tabTilte.length;
    }
}
