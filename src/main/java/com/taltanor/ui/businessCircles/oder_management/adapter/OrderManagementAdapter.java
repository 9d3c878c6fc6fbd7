/*
 * Supplies OrderManagementActivity's ViewPager with one fragment per tab. Positions 0 to 5 create
 * AllOrderFragment, UnpaidFragment, OverhangFragment, WaitForReceivingFragment, CancelFragment and
 * ReceivedFragment, in that order. The page count comes from the title array length, so the titles
 * and the switch cases must stay the same size.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltanor.ui.businessCircles.oder_management.fragment.AllOrderFragment;
import com.taltanor.ui.businessCircles.oder_management.fragment.OverhangFragment;
import com.taltanor.ui.businessCircles.oder_management.fragment.ReceivedFragment;
import com.taltanor.ui.businessCircles.oder_management.fragment.UnpaidFragment;
import com.taltanor.ui.businessCircles.oder_management.fragment.WaitForReceivingFragment;

public class OrderManagementAdapter extends FragmentPagerAdapter {

    private String[] tabTilte;

    public OrderManagementAdapter(FragmentManager fm, String[] strings) {
        super(fm);
        this.tabTilte = strings;
    }

    @Override
    public Fragment getItem(int position) {
        // A position with no case returns null, so getCount must never exceed six.
        Fragment fm = null;
        switch (position){
            // FragmentPagerAdapter calls getItem only when no fragment for that position is in the
            // FragmentManager yet, so each position's fragment is created once and then reused.
            case 0:
                fm = new AllOrderFragment();
                break;
            case 1:
                fm = new UnpaidFragment();
                break;
            case 2:
                fm = new OverhangFragment();
                break;
            case 3:
                fm = new WaitForReceivingFragment();
                break;
            case 4:
                fm = new CancelFragment();
                break;
            case 5:
                fm = new ReceivedFragment();

                break;
        }
        return fm;
    }

    @Override
    public int getCount() {
        // The six titles from OrderManagementActivity give six pages.
        return tabTilte.length;
    }



}
