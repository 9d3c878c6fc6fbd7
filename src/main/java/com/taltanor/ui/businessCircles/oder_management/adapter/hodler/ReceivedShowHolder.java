/*
 * Shows one ReceivedBean order item as a row of the item_receivedshow layout, with its thumbnail,
 * name, SKU, price and quantity. onFindViews caches the views once and onRefreshView fills them
 * from the item. A click posts the item on the default EventBus under
 * EventsConstant.RECEIVED_GOODS, leaving the handling to whatever subscriber is registered.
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
import com.taltanor.model.bean.ReceivedBean;

import org.greenrobot.eventbus.EventBus;

/**
 * des:已收货详情
 */

public class ReceivedShowHolder extends BaseHolderRV<ReceivedBean.DataBean.OrderItemsBean> {

    private ImageView receivedshowPicture;
    private TextView receivedshowDetails,receivedshowSize,receivedshowPrice,receivedshowNumber;

    public ReceivedShowHolder(Context context, ViewGroup parent, BaseAdapterRV adapter, int viewType) {
        // Only the item_receivedshow layout id is forwarded to the base class; viewType is
        // ignored.
        super(context, parent, adapter, R.layout.item_receivedshow);
    }
    @Override
    public void onFindViews(View view) {
        // The fields assigned here are what onRefreshView writes to, so this lookup has to happen
        // before any binding.
        receivedshowPicture = view.findViewById(R.id.iv_receivedshow_picture);
        receivedshowDetails = view.findViewById(R.id.tv_receivedshow_details);
        receivedshowSize = view.findViewById(R.id.tv_receivedshow_size);
        receivedshowPrice = view.findViewById(R.id.tv_receivedshow_price);
        receivedshowNumber = view.findViewById(R.id.tv_receivedshow_number);
    }
    @Override
    protected void onRefreshView(ReceivedBean.DataBean.OrderItemsBean bean, int position) {
        GlideUtil.loadNormalIv(context,bean.getThumbnail(),receivedshowPicture);
        receivedshowDetails.setText(bean.getName());
        receivedshowSize.setText(bean.getSku());
        receivedshowPrice.setText("¥"+bean.getPrice());
        // Price and quantity come out through plain concatenation, so a price of 15.9 with a
        // quantity of 4 shows ¥15.9 and x4.
        receivedshowNumber.setText("x"+bean.getQuantity());
    }
    @Override
    protected void onItemClick(View view, int position, ReceivedBean.DataBean.OrderItemsBean bean) {
        super.onItemClick(view, position, bean);
        // The super call keeps the base click behaviour, and then the whole OrderItemsBean is sent
        // tagged RECEIVED_GOODS.
        EventBus.getDefault().post(new MessageEvent(EventsConstant.RECEIVED_GOODS,bean));
    }
}
