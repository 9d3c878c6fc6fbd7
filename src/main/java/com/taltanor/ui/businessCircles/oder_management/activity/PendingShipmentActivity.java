package com.taltanor.ui.businessCircles.oder_management.activity;

/**
 * Detail of a shipped order waiting for receipt, opened from WaitForReceivingFragment.
 */
public class PendingShipmentActivity extends OrderdDetailsActivity {

    @Override
    protected String getOrderIdKey() {
        return "id";
    }

    @Override
    protected String getTitleText() {
        return "待收货订单";
    }
}
