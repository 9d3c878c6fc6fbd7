/*
 * Shows one AllOrderBean order item as a row of the item_allordernumber layout, with thumbnail,
 * name, SKU, price and quantity. onFindViews caches the row's views in fields, onRefreshView fills
 * them from the item, and a click sends the item over the default EventBus tagged
 * EventsConstant.ORDER.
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
import com.taltanor.model.bean.AllOrderBean;

import org.greenrobot.eventbus.EventBus;

/**
 * des:全部订单详情
 */

public class AllOrderNumberHolder extends BaseHolderRV<AllOrderBean.DataBean.OrderItemsBean> {

    private ImageView allPicture;
    private TextView allAmount,allDetails,allSize,allPrice,allNumber;

    /**
     * The row layout is fixed to item_allordernumber, whatever viewType is passed in.
     */
    public AllOrderNumberHolder(Context context, ViewGroup parent, BaseAdapterRV adapter, int viewType) {
        super(context, parent, adapter, R.layout.item_allordernumber);
    }
    @Override
    public void onFindViews(View view) {
        // The views are looked up here so that onRefreshView can write to the cached fields, which
        // means onRefreshView relies on this method having run first.
        allPicture = view.findViewById(R.id.iv_all_picture);
        allDetails = view.findViewById(R.id.tv_all_details);
        allSize = view.findViewById(R.id.tv_all_size);
        allPrice = view.findViewById(R.id.tv_all_price);
        allNumber = view.findViewById(R.id.tv_all_number);
    }

    @Override
    protected void onRefreshView(AllOrderBean.DataBean.OrderItemsBean bean, int position) {
        GlideUtil.loadNormalIv(context,bean.getThumbnail(),allPicture);
        allDetails.setText(bean.getName());
        allSize.setText(bean.getSku());
        // The price and quantity get fixed prefixes through string concatenation, so a price of
        // 12.5 and a quantity of 3 read ¥12.5 and x3.
        allPrice.setText("¥"+bean.getPrice());
        allNumber.setText("x"+bean.getQuantity());
    }
    @Override
    protected void onItemClick(View view, int position, AllOrderBean.DataBean.OrderItemsBean bean) {
        super.onItemClick(view, position, bean);
        // The payload is the whole item rather than its position, and the ORDER tag is what sets
        // this event apart from the item clicks posted by the sibling holders.
        EventBus.getDefault().post(new MessageEvent(EventsConstant.ORDER,bean));
    }
}
