/*
 * Response listing goods. Each entry is a Serializable DataBean with id, name, price, thumbnail,
 * store and sort ids, a sort number and a chooseInAd flag.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class Onlineoods extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * DataBean implements Serializable but the enclosing Onlineoods does not, so only single
     * entries serialize through that interface.
     */
    public static class DataBean implements Serializable {
        private long id;
        private String name;
        /**
         * price is a String, unlike the double price in BusinessCircleOrderBean items.
         */
        private String price;
        private String thumbnail;
        private long storeId;
        private long sortId;
        private int sortNum;
        /**
         * id, name and chooseInAd have setters. price, thumbnail, storeId, sortId and sortNum can
         * only be read.
         */
        private boolean chooseInAd;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public long getStoreId() {
            return storeId;
        }

        public long getSortId() {
            return sortId;
        }

        public int getSortNum() {
            return sortNum;
        }

        public boolean isChooseInAd() {
            return chooseInAd;
        }

        public void setChooseInAd(boolean chooseInAd) {
            this.chooseInAd = chooseInAd;
        }
    }
}
