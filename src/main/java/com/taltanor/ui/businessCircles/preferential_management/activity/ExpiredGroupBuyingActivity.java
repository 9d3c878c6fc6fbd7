package com.taltanor.ui.businessCircles.preferential_management.activity;

/**
 * Expired group buy (status 2): the type 2 group-buy page, as ExpiredCouponsActivity for cards.
 */
public class ExpiredGroupBuyingActivity extends GroupBuyingActivity {
}
