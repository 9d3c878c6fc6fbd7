/*
 * Response listing goods with id, name, price and thumbnail. These are the first four fields of
 * Onlineoods.DataBean, but read-only and not Serializable.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class ShelfGoods extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String name;
        /**
         * price stays a String as given.
         */
        private String price;
        private String thumbnail;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
