package com.taltanor.ui.businessCircles.group_order_management.activity;

/**
 * Group-buy order detail opened from the 已成团 tab.
 */
public class HaveGroupActivity extends AllGroupBuyingDetailsActivity {
}
