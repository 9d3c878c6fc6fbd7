/*
 * Response whose data is a list of activity entries, each with id, title, image URL, create and
 * end times and a state code. Fields have getters only, so any field not set stays 0 or null.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class ActivityBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String title;
        private String imgUrl;
        private long createTime;
        private long endTime;
        private int state;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getState() {
            return state;
        }
    }
}
