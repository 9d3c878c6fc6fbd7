/*
 * Lists the items inside one received order. The base BaseAdapterRV keeps the context and item
 * list given to the constructor, and createViewHolder hands each new row to a ReceivedShowHolder
 * inflated from item_receivedshow.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.taltanor.R;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.model.bean.ReceivedBean;
import com.taltanor.ui.businessCircles.oder_management.adapter.hodler.ReceivedShowHolder;

import java.util.List;

/****     已收货中的订单数据展示ADA  */

public class ReceivedShowAdapter extends BaseAdapterRV<ReceivedBean.DataBean.OrderItemsBean> {
    private ReceivedShowAdapter adapter;

    /**
     * 获取全部数据的构造器
     *
     * @param context 上下文
     * @param list    数据源
     */
    public ReceivedShowAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public BaseHolderRV<ReceivedBean.DataBean.OrderItemsBean> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row gets the same holder class and layout.
        return new ReceivedShowHolder(context, parent, adapter, R.layout.item_receivedshow);
    }
}
