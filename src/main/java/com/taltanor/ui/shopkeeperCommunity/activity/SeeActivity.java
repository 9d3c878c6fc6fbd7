package com.taltanor.ui.shopkeeperCommunity.activity;

/**
 * A forum post opened from ShopManagerActivity: the same page as MypostActivity.
 */
public class SeeActivity extends MypostActivity {
}
