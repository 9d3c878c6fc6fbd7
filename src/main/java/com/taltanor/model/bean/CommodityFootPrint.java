/*
 * Records one product view: a long view time, the viewed product's name and thumbnail, and the
 * viewing user's nickname and avatar link, held in two nested read-only beans.
 */
package com.taltanor.model.bean;

public class CommodityFootPrint {
    private long lookTime;
    private ProductBean product;
    /**
     * Either nested object stays null when never assigned, so check it before reading its fields.
     */
    private FocusUserBean focusUser;

    public long getLookTime() {
        return lookTime;
    }

    public ProductBean getProduct() {
        return product;
    }

    public FocusUserBean getFocusUser() {
        return focusUser;
    }

    public static class ProductBean {
        private String name;
        private String thumbnail;

        public String getName() {
            return name;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    public static class FocusUserBean {
        private String nickName;
        private String headimgurl;

        public String getNickName() {
            return nickName;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }
}
