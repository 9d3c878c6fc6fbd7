/*
 * Recycler adapter for the order items inside one ordinary order, creating an
 * AllRegularOrderFansHolder on the item_all_regular_order layout for every view type.
 */
package com.taltanor.ui.businessCircles.fans_managment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.taltanor.R;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.model.bean.RegularOrderFansBean;
import com.taltanor.ui.businessCircles.fans_managment.adapter.holder.AllRegularOrderFansHolder;

import java.util.List;

public class AllRegularOrderFansAdapter extends BaseAdapterRV<RegularOrderFansBean.DataBean.OrderItemsBean> {

    private AllRegularOrderFansAdapter adapter;

    /**
     * The list is raw, so nothing checks its elements; they must be OrderItemsBean, as
     * RegularOrderFansAdapter passes them from getOrderItems.
     */
    public AllRegularOrderFansAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public BaseHolderRV<RegularOrderFansBean.DataBean.OrderItemsBean> createViewHolder(Context context, ViewGroup parent, int viewType) {
        return new AllRegularOrderFansHolder(context,parent,adapter, R.layout.item_all_regular_order);
    }
}
