package com.taltanor.ui.businessCircles.oder_management.activity;

/**
 * Detail of a received order, opened from ReceivedFragment.
 */
public class ReceivedGoodsActivity extends OrderdDetailsActivity {

    @Override
    protected String getOrderIdKey() {
        return "id";
    }

    @Override
    protected String getTitleText() {
        return "已收货订单";
    }
}
