package com.taltanor.ui.businessCircles.group_order_management.activity;

import com.taltanor.common.http.H5UrlTool;
import com.taltanor.ui.businessCircles.oder_management.activity.OrderdDetailsActivity;

/**
 * Group-buy order detail H5 page (groupbuyorder) for the order id passed as the String extra "id".
 */
public class AllGroupBuyingDetailsActivity extends OrderdDetailsActivity {

    @Override
    protected String getOrderIdKey() {
        return "id";
    }

    @Override
    protected String getTitleText() {
        return "团购订单详情";
    }

    @Override
    protected String getOrderUrl() {
        return H5UrlTool.getGroupBuyOrderDetailsH5Url(token, orderId);
    }
}
