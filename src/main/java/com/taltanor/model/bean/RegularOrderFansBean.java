/*
 * Response whose data lists orders as BaseOrderBean subclasses, with item lines typed by the
 * nested, field-free OrderItemsBean.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class RegularOrderFansBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BaseOrderBean<DataBean.OrderItemsBean> {
        public static class OrderItemsBean extends BaseOrderItemBean {
        }
    }
}
