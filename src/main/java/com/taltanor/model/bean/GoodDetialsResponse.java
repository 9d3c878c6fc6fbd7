/*
 * Response that adds one read-only field, the product name.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

public class GoodDetialsResponse extends BaseResponse {
    private String productName;

    public String getProductName() {
        return productName;
    }
}
