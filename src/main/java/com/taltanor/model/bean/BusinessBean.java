/*
 * Response carrying a list of trade areas, each a BuinessCircleBean with a leader flag added.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class BusinessBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BuinessCircleBean {
        private boolean isLeader;

        /**
         * Callers read isLeader through the getter name isIsLeader.
         */
        public boolean isIsLeader() {
            return isLeader;
        }
    }
}
