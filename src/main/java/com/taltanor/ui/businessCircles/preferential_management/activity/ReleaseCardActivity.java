package com.taltanor.ui.businessCircles.preferential_management.activity;

/**
 * Unpublished card (status 0): the same type 2 card page as ExpiredCouponsActivity.
 */
public class ReleaseCardActivity extends ExpiredCouponsActivity {
}
