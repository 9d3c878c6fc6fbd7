/*
 * Supplies the two order-list fragments for the fan's pager and passes the fan id into each.
 */
package com.taltanor.ui.businessCircles.fans_managment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltanor.ui.businessCircles.fans_managment.fragment.GroupFansFragment;
import com.taltanor.ui.businessCircles.fans_managment.fragment.OrdinaryFragment;

public class AllFansAdapter extends FragmentPagerAdapter {

    private String[] tabTilte;
    private long id;


    public AllFansAdapter(FragmentManager fm, String[] tabTitle,long id) {
        super(fm);
        this.tabTilte = tabTitle;
        this.id=id;
    }


    /**
     * Position 0 gives the ordinary-order fragment and 1 the group-buy fragment; the
     * FragmentManager keeps fragments it has created, so this runs only when a page's fragment
     * does not exist yet.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new OrdinaryFragment(id);
            case 1:
                return new GroupFansFragment(id);
            default:
                break;
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabTilte.length;

    }

}
