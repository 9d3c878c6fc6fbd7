/*
 * Response listing orders. Each DataBean inherits from BaseOrderBean, parameterised with its own
 * item type, and adds order id, consignee, phone and address.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class AllOrderBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BaseOrderBean<DataBean.OrderItemsBean> {
        private long orderId;
        private String consignee;
        private String phone;
        private String address;

        public long getOrderId() {
            return orderId;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Adds nothing to BaseOrderItemBean; it supplies the concrete item type that DataBean
         * passes to BaseOrderBean.
         */
        public static class OrderItemsBean extends BaseOrderItemBean {
        }
    }
}
