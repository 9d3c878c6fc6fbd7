/*
 * Response listing group-buy activities. Each read-only DataBean gives an id, title, thumbnail,
 * group price, a type code, a start and end time, and a status code.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class GroupBuying extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String title;
        private String thumbImage;
        /**
         * groupPrice is a String as given, so convert it before any arithmetic.
         */
        private String groupPrice;
        private int groupbuyType;
        /**
         * startTime and endTime are long values, and nothing here checks that start precedes end.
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

        public String getThumbImage() {
            return thumbImage;
        }

        public String getGroupPrice() {
            return groupPrice;
        }

        public int getGroupbuyType() {
            return groupbuyType;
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
