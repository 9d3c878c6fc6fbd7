/*
 * Response listing posts, each DataBean holding an id, a title and a long creation time, all
 * read-only.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class MytweetBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String title;
        /**
         * createTime is a raw long, and formatting is left to callers.
         */
        private long createTime;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
