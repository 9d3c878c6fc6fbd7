/*
 * Shows one WaitForReceivingBean order item as a row of the item_waitshow layout, with its
 * thumbnail, name, SKU, price and quantity. The row views are resolved once in onFindViews and
 * written in onRefreshView. Clicking the row posts the item on the default EventBus tagged
 * EventsConstant.PENDING_SHIPMENT.
 */
package com.taltanor.ui.businessCircles.oder_management.adapter.hodler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.esayBaseAdapter.BaseAdapterRV;
import com.taltanor.common.esayBaseAdapter.BaseHolderRV;
import com.taltanor.common.utils.GlideUtil;
import com.taltanor.model.bean.WaitForReceivingBean;

import org.greenrobot.eventbus.EventBus;

/**
 * des:待发货详情
 */

public class WaitForHolder extends BaseHolderRV<WaitForReceivingBean.DataBean.OrderItemsBean> {

    private ImageView waitshowPicture;
    private TextView waitshowDetails,waitshowSize,waitshowPrice,waitshowNumber;


    public WaitForHolder(Context context, ViewGroup parent, BaseAdapterRV adapter, int viewType) {
        // Only item_waitshow is passed to the base class; viewType does not change the layout.
        super(context, parent, adapter, R.layout.item_waitshow);
    }
    @Override
    public void onFindViews(View view) {
        // The views cached here are what onRefreshView relies on, since it sets them directly
        // without searching the layout.
        waitshowPicture = view.findViewById(R.id.iv_waitshow_picture);
        waitshowDetails = view.findViewById(R.id.tv_waitshow_details);
        waitshowSize = view.findViewById(R.id.tv_waitshow_size);
        waitshowPrice = view.findViewById(R.id.tv_waitshow_price);
        waitshowNumber = view.findViewById(R.id.tv_waitshow_number);
    }
    @Override
    protected void onRefreshView(WaitForReceivingBean.DataBean.OrderItemsBean bean, int position) {
        GlideUtil.loadNormalIv(context,bean.getThumbnail(),waitshowPicture);
        waitshowDetails.setText(bean.getName());
        waitshowSize.setText(bean.getSku());
        waitshowPrice.setText("¥"+bean.getPrice());
        // The prefixes come from plain string concatenation, so a price of 20 with a quantity of 5
        // shows ¥20 and x5.
        waitshowNumber.setText("x"+bean.getQuantity());
         }
    @Override
    protected void onItemClick(View view, int position, WaitForReceivingBean.DataBean.OrderItemsBean bean) {
        super.onItemClick(view, position, bean);
        // Once the base class has handled the click, the full item is sent under PENDING_SHIPMENT
        // to any registered subscriber.
        EventBus.getDefault().post(new MessageEvent(EventsConstant.PENDING_SHIPMENT,bean));

    }
}
