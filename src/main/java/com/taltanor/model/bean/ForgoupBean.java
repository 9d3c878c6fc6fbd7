/*
 * Response listing group orders. Each DataBean extends BaseGroupOrderBean with an int orderStatus
 * and an int successSign, and NogroupBean reuses this type unchanged.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class ForgoupBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BaseGroupOrderBean {
        private int orderStatus;
        private int successSign;

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getSuccessSign() {
            return successSign;
        }
    }
}
