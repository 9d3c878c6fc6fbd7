/*
 * Adds a list of OrdersStaticsBean as data to BaseResponse, stored and returned by reference with
 * no checks.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.OrdersStaticsBean;

import java.util.List;

public class OrderOrderStaticsResponse extends BaseResponse {

    private List<OrdersStaticsBean> data;

    public List<OrdersStaticsBean> getData() {
        return data;
    }

    public void setData(List<OrdersStaticsBean> data) {
        this.data = data;
    }
}
