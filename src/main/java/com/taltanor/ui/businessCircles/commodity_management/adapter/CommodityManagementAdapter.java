/*
 * Supplies the commodity-management pager with one new fragment per tab: specifications at
 * position 0, good commodities at 1 and online commodities at 2. The page count comes from the
 * length of the title array. Only that length is used here.
 */
package com.taltanor.ui.businessCircles.commodity_management.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltanor.ui.businessCircles.commodity_management.fragment.GoodCommodityFragment;
import com.taltanor.ui.businessCircles.commodity_management.fragment.OnlineFragment;
import com.taltanor.ui.businessCircles.commodity_management.fragment.SpecificationFragment;

public class CommodityManagementAdapter extends FragmentPagerAdapter {

    private String[] tabTilte;

    public CommodityManagementAdapter(FragmentManager fm, String[] tabTilte) {
        super(fm);
        this.tabTilte = tabTilte;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 to 2 map to a fragment. Any other position falls through and returns
        // null.
        switch (position) {
            case 0:
                return new SpecificationFragment();
            case 1:
                return new GoodCommodityFragment();
            case 2:
                return new OnlineFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // With three titles this gives pages 0, 1 and 2, matching the switch cases above.
        return tabTilte.length;
    }
}
