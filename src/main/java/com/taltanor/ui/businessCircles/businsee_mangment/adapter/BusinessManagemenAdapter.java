/*
 * Supplies the pages of a tabbed pager. getItem builds a new fragment for each position from 0 to
 * 3: the business list, the store maintenance page, the shop page and the tweet page, in that
 * order. The page count is the length of the title array passed in, which this class uses only for
 * that count.
 */
package com.taltanor.ui.businessCircles.businsee_mangment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltanor.ui.businessCircles.businsee_mangment.fragment.BusinessManagement;
import com.taltanor.ui.businessCircles.businsee_mangment.fragment.MaintainFragment;
import com.taltanor.ui.businessCircles.businsee_mangment.fragment.MyShopFragment;
import com.taltanor.ui.businessCircles.businsee_mangment.fragment.MyTweetFragment;

public class BusinessManagemenAdapter extends FragmentPagerAdapter {
    private String[] tabTilte;
    public BusinessManagemenAdapter(FragmentManager fm, String[] tabTilte) {
        super(fm);
        this.tabTilte = tabTilte;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when it holds no fragment for it yet, so
        // each call here creates a fresh instance.
        switch (position) {
            case 0:
                return new BusinessManagement();
            case 1:
                return new MaintainFragment();
            case 2:
                return new MyShopFragment();
            case 3:
                return new MyTweetFragment();
        }
        // Reached only for a position outside 0 to 3, which can happen only when the title array
        // has more than four entries.
        return null;
    }

    @Override
    public int getCount() {
        return tabTilte.length;
    }
}
