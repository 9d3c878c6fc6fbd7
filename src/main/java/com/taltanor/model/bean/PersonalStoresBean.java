/*
 * Response describing one store: its id, a StoreBean with profile details, and a list of image
 * links. All fields are read-only through getters.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class PersonalStoresBean extends BaseResponse {
    /**
     * storeId sits on the response itself, apart from the nested store object, and nothing here
     * ties the two together.
     */
    private long storeId;
    private StoreBean store;
    private List<ImageListBean> imageList;

    public long getStoreId() {
        return storeId;
    }

    public StoreBean getStore() {
        return store;
    }

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public static class StoreBean {
        private String name;
        private String logo;
        private String storeQrCode;
        private String businessLicense;
        private String telephone;
        private String alipayAccount;
        private String legalPerson;
        private String introduction;
        /**
         * expireTime is a raw long value, so any comparison with the current time happens in the
         * caller.
         */
        private long expireTime;
        /**
         * Read through isLeader(), unlike the isIsLeader getters of BusinessBean and MaintainBean.
         */
        private boolean isLeader;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getStoreQrCode() {
            return storeQrCode;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public String getIntroduction() {
            return introduction;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public boolean isLeader() {
            return isLeader;
        }
    }

    /**
     * Each entry wraps a single image link as a String.
     */
    public static class ImageListBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
