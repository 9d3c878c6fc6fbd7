/*
 * Lists the line items of one order inside an AllOrderAdapter card. The context and list go to
 * BaseAdapterRV, and every row gets an AllOrderNumberHolder inflated from item_allordernumber,
 * whatever its view type.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.taltanor.R;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.model.bean.AllOrderBean;
import com.taltanor.ui.businessCircles.oder_management.adapter.hodler.AllOrderNumberHolder;

import java.util.List;

public class AllOrderNumberAdapter extends BaseAdapterRV<AllOrderBean.DataBean.OrderItemsBean> {

    public AllOrderNumberAdapter adapter;

    public AllOrderNumberAdapter(Context context, List list) {
        super(context,list);
    }

    @Override
    public BaseHolderRV<AllOrderBean.DataBean.OrderItemsBean> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // The public adapter field is handed to each holder as it stands at holder creation.
        return new AllOrderNumberHolder(context,parent,adapter, R.layout.item_allordernumber);
    }
}
