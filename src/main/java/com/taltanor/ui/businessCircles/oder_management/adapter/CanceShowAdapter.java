/*
 * Shows the line items of one cancelled order inside a CancelAdapter card. Each row gets a
 * CanceShowHolder built with the item_cancelshow layout.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.taltanor.R;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.model.bean.CanceBean;
import com.taltanor.ui.businessCircles.oder_management.adapter.hodler.CanceShowHolder;

import java.util.List;

public class CanceShowAdapter extends BaseAdapterRV<CanceBean.DataBean.OrderItemsBean> {

    private CanceShowAdapter adapter;

    public CanceShowAdapter(Context context, List list) {
        super(context,list);
    }

    @Override
    public BaseHolderRV<CanceBean.DataBean.OrderItemsBean> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row uses the same holder and layout.
        return new CanceShowHolder(context,parent,adapter, R.layout.item_cancelshow);
    }
}
