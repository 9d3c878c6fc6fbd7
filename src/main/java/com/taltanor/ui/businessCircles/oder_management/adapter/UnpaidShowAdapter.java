/*
 * Lists the items of one unpaid order. BaseAdapterRV keeps the context and list, and
 * createViewHolder gives every row an UnpaidShowHolder built from item_unpaidshow.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.taltanor.R;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.model.bean.WaitPaymentBean;
import com.taltanor.ui.businessCircles.oder_management.adapter.hodler.UnpaidShowHolder;

import java.util.List;

/**
 * 待支付订单下的数据展示ADA
 */
public class UnpaidShowAdapter extends BaseAdapterRV<WaitPaymentBean.DataBean.OrderItemsBean> {

    private UnpaidShowAdapter adapter;

    /**
     * 获取全部数据的构造器
     *
     * @param context 上下文
     * @param list    数据源
     */
    public UnpaidShowAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public BaseHolderRV createViewHolder(Context context, ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one holder class and one layout.
        return new UnpaidShowHolder(context, parent,adapter, R.layout.item_unpaidshow);
    }
}
