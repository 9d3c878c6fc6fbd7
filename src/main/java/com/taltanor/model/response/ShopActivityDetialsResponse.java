/*
 * Adds one ShopActivityDetials to BaseResponse under the name activity; getActivity returns null
 * until setActivity is called.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.ShopActivityDetials;

public class ShopActivityDetialsResponse extends BaseResponse {

    private ShopActivityDetials activity;


    public ShopActivityDetials getActivity() {
        return activity;
    }

    public void setActivity(ShopActivityDetials activity) {
        this.activity = activity;
    }
}
