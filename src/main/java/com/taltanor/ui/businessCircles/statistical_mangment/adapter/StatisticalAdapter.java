/*
 * The pager asks for the count, pages and titles by index; the count comes only from the fragment
 * list, and both the array and the list are kept as passed in.
 */
package com.taltanor.ui.businessCircles.statistical_mangment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the statistics screen: page i is fragments[i] under the title tabTitle[i].
 */
public class StatisticalAdapter extends FragmentPagerAdapter {

    private String[] tabTitle;
    private List<Fragment> fragments;

    public StatisticalAdapter(FragmentManager fm, String[] tabTitle, List<Fragment> fragments) {
        super(fm);
        this.tabTitle = tabTitle;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs at least as many entries as the fragment list, or this lookup
        // throws ArrayIndexOutOfBoundsException.
        return tabTitle[position];
    }
}
