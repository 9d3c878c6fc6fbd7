/*
 * Response listing trade areas with extra detail. Each DataBean extends BuinessCircleBean with an
 * address, an int status and a leader flag.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class MaintainBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BuinessCircleBean {
        private String address;
        private int status;
        private boolean isLeader;

        public String getAddress() {
            return address;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Uses the same isIsLeader getter name as BusinessBean.DataBean.
         */
        public boolean isIsLeader() {
            return isLeader;
        }
    }
}
