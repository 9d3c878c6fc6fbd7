package com.taltanor.ui.businessCircles.commodity_management.activity;

import android.os.Bundle;

/**
 * The goods page of an on-sale good: the same screen as ParticularsOfGoodsDetailsActivity, to
 * which OnlineFragment passes "goodId" as a String.
 */
public class OnlineGoodDetialsActivity extends ParticularsOfGoodsDetailsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("goodId", Long.parseLong(getIntent().getStringExtra("goodId")));
        super.onCreate(savedInstanceState);
    }
}
