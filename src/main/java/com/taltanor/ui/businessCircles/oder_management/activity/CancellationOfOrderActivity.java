package com.taltanor.ui.businessCircles.oder_management.activity;

/**
 * Detail of a cancelled order, opened from CancelFragment.
 */
public class CancellationOfOrderActivity extends OrderdDetailsActivity {

    @Override
    protected String getOrderIdKey() {
        return "id";
    }

    @Override
    protected String getTitleText() {
        return "已取消订单";
    }
}
