/*
 * Supplies the pager with a fragment for each position from 0 to 3, in the same order as the
 * activity's tab titles.
 */
package com.taltanor.ui.businessCircles.group_order_management.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltanor.ui.businessCircles.group_order_management.fragment.ForGroupFragment;
import com.taltanor.ui.businessCircles.group_order_management.fragment.HaveGroupFragment;
import com.taltanor.ui.businessCircles.group_order_management.fragment.NoGroupFragment;
import com.taltanor.ui.businessCircles.group_order_management.fragment.TheGroupFragment;

public class GrouponAdapter extends FragmentPagerAdapter {
    private String[] tabTilte;

    public GrouponAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        tabTilte = tabTitle;
    }

    /**
     * FragmentPagerAdapter calls this only when the manager holds no fragment for the position
     * yet. Each page's instance is therefore created here once and then kept.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new TheGroupFragment();
            case 1:
                return new ForGroupFragment();
            case 2:
                return new HaveGroupFragment();
            case 3:
                return new NoGroupFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // The page count is the number of titles. With the four titles the activity passes, every
        // position has a case above.
        return tabTilte.length;
    }
}
