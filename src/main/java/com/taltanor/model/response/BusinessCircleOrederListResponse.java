/*
 * A response with a list of business-circle orders and a total amount that is kept as a string,
 * not parsed as a number.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.BusinessCircleOrderBean;

import java.util.List;

public class BusinessCircleOrederListResponse extends BaseResponse {
    private List<BusinessCircleOrderBean> data;
    private String totalAmount;

    public List<BusinessCircleOrderBean> getData() {
        return data;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
