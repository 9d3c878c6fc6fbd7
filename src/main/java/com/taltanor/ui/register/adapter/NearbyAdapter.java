/*
 * Recycler adapter for nearby businesses that leaves binding and clicks to NearbyHolder and
 * creates one holder per row with the item_nearby_business layout.
 */
package com.taltanor.ui.register.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.taltanor.R;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.model.bean.NearbyBean;
import com.taltanor.ui.register.holder.NearbyHolder;

import java.util.List;

public class NearbyAdapter extends BaseAdapterRV<NearbyBean.DataBean> {
    private NearbyAdapter adapter;

    public NearbyAdapter(Context context, List list) {
        super(context, list);
    }



    @Override
    public BaseHolderRV<NearbyBean.DataBean> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // Every view type gets the same holder and layout, because viewType is not consulted.
        return new NearbyHolder(context, parent, adapter, R.layout.item_nearby_business);
    }

}
