package com.taltanor.ui.businessCircles.preferential_management.activity;

/**
 * Published group buy (status 1): the group-buy page with type 3, as AlreadyReleasedActivity for
 * cards.
 */
public class PublishedDetailsActivity extends GroupBuyingActivity {

    public PublishedDetailsActivity() {
        type = 3;
    }
}
