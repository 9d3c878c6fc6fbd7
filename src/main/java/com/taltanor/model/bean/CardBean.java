/*
 * Response listing card or coupon records. Each entry is a read-only DataBean with counts, a
 * validity window and a status code.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class CardBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String title;
        private String logo;
        /**
         * couponType and status are plain int codes, and this class gives them no meaning.
         */
        private int couponType;
        /**
         * couponNum, deliveryNum and usedNum are separate counts as given, and nothing here checks
         * that the used or delivered counts stay within couponNum.
         */
        private int couponNum;
        private int deliveryNum;
        private int usedNum;
        /**
         * startTime and endTime are raw long values, and no ordering between them is enforced.
         */
        private long startTime;
        private long endTime;
        private int status;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public int getCouponType() {
            return couponType;
        }

        public int getCouponNum() {
            return couponNum;
        }

        public int getDeliveryNum() {
            return deliveryNum;
        }

        public int getUsedNum() {
            return usedNum;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
