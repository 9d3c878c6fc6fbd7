/*
 * Lists the items of one order awaiting receipt. The base BaseAdapterRV holds the context and list
 * from the constructor, and createViewHolder returns a WaitForHolder inflated from item_waitshow
 * for every row.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.taltanor.R;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.model.bean.WaitForReceivingBean;
import com.taltanor.ui.businessCircles.oder_management.adapter.hodler.WaitForHolder;

import java.util.List;

public class WaitForAdapter extends BaseAdapterRV<WaitForReceivingBean.DataBean.OrderItemsBean> {

    private WaitForAdapter waitForAdapter;

    /**
     * 获取全部数据的构造器
     *
     * @param context 上下文
     * @param list    数据源
     */
    public WaitForAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public BaseHolderRV<WaitForReceivingBean.DataBean.OrderItemsBean> createViewHolder(Context context, ViewGroup parent, int viewType) {
        // The same holder and layout are used whatever the viewType, since the parameter is not
        // read.
        return new WaitForHolder(context, parent, waitForAdapter,R.layout.item_waitshow);

    }
}
