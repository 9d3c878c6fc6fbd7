/*
 * Response holding one trade area's profile in a nested read-only TradeAreaBean: name, logo, QR
 * code link, phone, contact name, follower count and a remark.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

public class TheStoreBean extends BaseResponse {
    /**
     * tradeArea stays null when never assigned, so check it before reading the nested fields.
     */
    private TradeAreaBean tradeArea;

    public TradeAreaBean getTradeArea() {
        return tradeArea;
    }

    public static class TradeAreaBean {
        private String name;
        private String logo;
        private String tradeAreaQrCode;
        private String phone;
        private String linkMan;
        /**
         * fansCount is an int count, returned as given.
         */
        private int fansCount;
        private String remark;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getTradeAreaQrCode() {
            return tradeAreaQrCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getLinkMan() {
            return linkMan;
        }

        public int getFansCount() {
            return fansCount;
        }

        public String getRemark() {
            return remark;
        }
    }
}
