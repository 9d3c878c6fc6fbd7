package com.taltanor.ui.businessCircles.preferential_management.activity;

/**
 * Expired activity (state 2): the same type 2 page as DetailsActivity.
 */
public class OverdueActivity extends DetailsActivity {
}
