package com.taltanor.ui.businessCircles.fans_managment.activity;

import com.taltanor.ui.businessCircles.group_order_management.activity.AllGroupBuyingDetailsActivity;

/**
 * Detail of one group-buy order of a fan; GroupFansFragment passes its id as the String extra
 * "orderId".
 */
public class FanOrderActivity extends AllGroupBuyingDetailsActivity {

    @Override
    protected String getOrderIdKey() {
        return "orderId";
    }
}
