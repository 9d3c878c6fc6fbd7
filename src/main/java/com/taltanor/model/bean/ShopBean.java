/*
 * Response listing shop entries. Each DataBean gives an id, title, industry name, comment count
 * and creation date, all read-only.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class ShopBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String title;
        private String industryName;
        /**
         * commentCount is a count supplied with the entry, not derived from any list here.
         */
        private int commentCount;
        /**
         * createDate is a raw long with no unit fixed here.
         */
        private long createDate;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIndustryName() {
            return industryName;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public long getCreateDate() {
            return createDate;
        }
    }
}
