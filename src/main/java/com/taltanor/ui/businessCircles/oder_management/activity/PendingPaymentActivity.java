package com.taltanor.ui.businessCircles.oder_management.activity;

/**
 * Detail of an unpaid order, opened from UnpaidFragment.
 */
public class PendingPaymentActivity extends OrderdDetailsActivity {

    @Override
    protected String getOrderIdKey() {
        return "id";
    }

    @Override
    protected String getTitleText() {
        return "待支付订单";
    }
}
