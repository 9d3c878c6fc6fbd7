/*
 * Response listing group orders with delivery details. Each DataBean extends BaseGroupOrderBean
 * with consignee, phone, address and an int order status.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class TheGroupBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BaseGroupOrderBean {
        private String consignee;
        private String phone;
        private String address;
        /**
         * Matches HaveGroupBean.DataBean field for field, yet it is a distinct type.
         */
        private int orderStatus;

        public int getOrderStatus() {
            return orderStatus;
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
    }
}
