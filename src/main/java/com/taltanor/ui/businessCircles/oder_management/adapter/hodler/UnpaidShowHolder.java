/*
 * Shows one WaitPaymentBean order item as a row of the item_unpaidshow layout, with its thumbnail,
 * name, SKU, price and quantity. UnpaidHolder passes each order's item list to an
 * UnpaidShowAdapter for its nested list. Here onFindViews caches the row views, onRefreshView
 * fills them, and a click posts the item on the default EventBus tagged
 * EventsConstant.PENDING_PAYMENT.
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
import com.taltanor.model.bean.WaitPaymentBean;

import org.greenrobot.eventbus.EventBus;

/**
 * des:未付款订单详情
 */

public class UnpaidShowHolder extends BaseHolderRV<WaitPaymentBean.DataBean.OrderItemsBean> {

    private ImageView unpaidshowPicture;
    private TextView unpaidshowDetails,unpaidshowSize,unpaidshowPrice,unpaidshowNumber;

    public UnpaidShowHolder(Context context, ViewGroup parent, BaseAdapterRV adapter, int viewType) {
        // The layout is always item_unpaidshow, and the viewType argument is not used.
        super(context, parent, adapter, R.layout.item_unpaidshow);
    }
    @Override
    public void onFindViews(View view) {
        // These lookups fill the fields that onRefreshView writes to, so this method has to run
        // before the row is bound.
        unpaidshowPicture = view.findViewById(R.id.iv_unpaidshow_picture);
        unpaidshowDetails = view.findViewById(R.id.tv_unpaidshow_details);
        unpaidshowSize = view.findViewById(R.id.tv_unpaidshow_size);
        unpaidshowPrice = view.findViewById(R.id.tv_unpaidshow_price);
        unpaidshowNumber = view.findViewById(R.id.tv_unpaidshow_number);
    }
    @Override
    protected void onRefreshView(WaitPaymentBean.DataBean.OrderItemsBean bean, int position) {
        GlideUtil.loadNormalIv(context,bean.getThumbnail(),unpaidshowPicture);
        unpaidshowDetails.setText(bean.getName());
        unpaidshowSize.setText(bean.getSku());
        unpaidshowPrice.setText("¥"+bean.getPrice());
        // Concatenation builds the texts, so a price of 6.5 and a quantity of 10 become ¥6.5 and
        // x10.
        unpaidshowNumber.setText("x"+bean.getQuantity());
    }
    @Override
    protected void onItemClick(View view, int position, WaitPaymentBean.DataBean.OrderItemsBean bean) {
        super.onItemClick(view, position, bean);
        // The item itself is the payload, and PENDING_PAYMENT marks it apart from the item events
        // posted by the other holders.
        EventBus.getDefault().post(new MessageEvent(EventsConstant.PENDING_PAYMENT,bean));

    }
}
