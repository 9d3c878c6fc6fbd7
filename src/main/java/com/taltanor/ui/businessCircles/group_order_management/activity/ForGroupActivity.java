package com.taltanor.ui.businessCircles.group_order_management.activity;

/**
 * Group-buy order detail opened from the 待成团 and 未成团 tabs.
 */
public class ForGroupActivity extends AllGroupBuyingDetailsActivity {
}
