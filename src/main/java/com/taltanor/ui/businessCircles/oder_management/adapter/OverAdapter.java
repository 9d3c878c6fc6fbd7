/*
 * Shows the line items of one OverhangBean order in a nested list. Every row gets an OverHolder
 * built with the item_order layout.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.taltanor.R;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.model.bean.OverhangBean;
import com.taltanor.ui.businessCircles.oder_management.adapter.hodler.OverHolder;

import java.util.List;

public class OverAdapter extends BaseAdapterRV<OverhangBean.DataBean.OrderItemsBean>  {

    private OverAdapter adapter;

    public OverAdapter(Context context, List list) {
        super(context,list);
    }

    @Override
    public BaseHolderRV<OverhangBean.DataBean.OrderItemsBean> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row shares one holder type and layout.
        return new OverHolder(context,parent,adapter, R.layout.item_order);
    }
}
