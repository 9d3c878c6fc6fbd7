/*
 * Response with a page of followers in data, a count and a mobileResult flag. Each DataBean holds
 * a follower's id, nickname, avatar link, mobile number and a long subscribe time.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class FansBean extends BaseResponse {
    private List<DataBean> data;
    /**
     * count is its own field and is not computed from the size of data.
     */
    private int count;
    private boolean mobileResult;

    public List<DataBean> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    public boolean isMobileResult() {
        return mobileResult;
    }

    public static class DataBean {
        private long id;
        private String nickName;
        /**
         * Spelled headingurl, unlike headimgurl in CommodityFootPrint.
         */
        private String headingurl;
        private String mobile;
        private long subscribeTime;

        public long getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadingurl() {
            return headingurl;
        }

        public String getMobile() {
            return mobile;
        }

        public long getSubscribeTime() {
            return subscribeTime;
        }
    }
}
