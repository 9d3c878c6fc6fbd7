package com.taltanor.ui.businessCircles.oder_management.activity;

/**
 * Detail of an order waiting to be shipped, opened from OverhangFragment.
 */
public class BehalfOfActivity extends OrderdDetailsActivity {

    @Override
    protected String getOrderIdKey() {
        return "id";
    }

    @Override
    protected String getTitleText() {
        return "待发货订单";
    }
}
