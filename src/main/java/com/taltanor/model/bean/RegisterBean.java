/*
 * Holds a registration result as plain mutable fields, read and written through getters and
 * setters, and nests TradeAreaListBean to describe each entry of its tradeAreaList. No method
 * computes or checks anything: each setter stores its argument as given and each getter returns
 * the stored value, so null lists, strings and Long values pass through unchanged. Primitive
 * fields that are never set read as their defaults, 0 for int and long and false for boolean. The
 * outer tradeAreaId is a boxed Long and the nested one is a primitive long, so the two behave
 * differently when unset.
 */
package com.taltanor.model.bean;

import java.util.List;

public class RegisterBean {

    /**
     * storeType, registerType and code are primitive ints, so a bean built without setting them
     * reports 0 rather than null, and a caller cannot tell an unset value from an explicit 0.
     */
    private int storeType;
    private String message;
    private int registerType;
    private String token;
    private int code;
    /**
     * money is kept as a String, so nothing here rounds or parses it; any arithmetic must parse it
     * first and handle null.
     */
    private String money;

    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result are seen by
     * every holder of this bean; null when never set.
     */
    public List<TradeAreaListBean> getTradeAreaList() {
        return tradeAreaList;
    }

    public void setTradeAreaList(List<TradeAreaListBean> tradeAreaList) {
        this.tradeAreaList = tradeAreaList;
    }



    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Declared after the methods that use it; a Java field is visible to every method of its class
     * wherever it is declared, so this order has no effect.
     */
    private List<TradeAreaListBean> tradeAreaList;

    /**
     * Returns null until set; assigning the result to a primitive, as in long id =
     * bean.getTradeAreaId(), unboxes it and throws NullPointerException when it is null.
     */
    public Long getTradeAreaId() {
        return tradeAreaId;
    }

    public void setTradeAreaId(Long tradeAreaId) {
        this.tradeAreaId = tradeAreaId;
    }

    private  Long  tradeAreaId;

    /**
     * One entry of tradeAreaList; being a static nested class, it can be created without an outer
     * instance, as in new RegisterBean.TradeAreaListBean().
     */
    public static class TradeAreaListBean {

        /**
         * Fields typed Object take any value and are returned with no conversion, so callers must
         * check the runtime type before casting, since a cast to the wrong type throws
         * ClassCastException.
         */
        private Object id;
        private long storeId;
        private long tradeAreaId;
        private Object discount;
        private Object status;
        private Object fansCommission;
        private Object storeCommission;
        private long createDate;
        private long expireTime;
        private boolean isLeader;
        private boolean isDefault;
        private Object recommendStoreId;
        private String tradeAreaName;
        private String tradeAreaLogo;
        private Object fansCount;
        private Object storeName;
        private Object storeLogo;
        private Object areaName;
        private Object address;
        private Object phone;
        private Object linkMan;
        private Object isMoreTradeArea;
        /**
         * overDays reads 0 when unset, and the setter accepts any int, including negatives, since
         * nothing checks it.
         */
        private int overDays;
        private boolean isExperience;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public long getStoreId() {
            return storeId;
        }

        public void setStoreId(long storeId) {
            this.storeId = storeId;
        }

        public long getTradeAreaId() {
            return tradeAreaId;
        }

        public void setTradeAreaId(long tradeAreaId) {
            this.tradeAreaId = tradeAreaId;
        }

        public Object getDiscount() {
            return discount;
        }

        public void setDiscount(Object discount) {
            this.discount = discount;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public Object getFansCommission() {
            return fansCommission;
        }

        public void setFansCommission(Object fansCommission) {
            this.fansCommission = fansCommission;
        }

        public Object getStoreCommission() {
            return storeCommission;
        }

        public void setStoreCommission(Object storeCommission) {
            this.storeCommission = storeCommission;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public long getExpireTime() {
            return expireTime;
        }

        /**
         * Takes an int that Java widens into the long field, while the getter returns long.
         */
        public void setExpireTime(int expireTime) {
            this.expireTime = expireTime;
        }

        /**
         * getIsLeader/setIsLeader and isLeader/setLeader all read and write the same isLeader
         * field, so a value set through either pair shows through the other; for example,
         * setLeader(true) makes getIsLeader() return true.
         */
        public boolean getIsLeader() {
            return isLeader;
        }

        public void setIsLeader(boolean leader) {
            isLeader = leader;
        }

        /**
         * Reads the isDefault field that setDefault writes; no other accessor touches it.
         */
        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public Object getRecommendStoreId() {
            return recommendStoreId;
        }

        public void setRecommendStoreId(Object recommendStoreId) {
            this.recommendStoreId = recommendStoreId;
        }

        public String getTradeAreaName() {
            return tradeAreaName;
        }

        public void setTradeAreaName(String tradeAreaName) {
            this.tradeAreaName = tradeAreaName;
        }

        public String getTradeAreaLogo() {
            return tradeAreaLogo;
        }

        public void setTradeAreaLogo(String tradeAreaLogo) {
            this.tradeAreaLogo = tradeAreaLogo;
        }

        public Object getFansCount() {
            return fansCount;
        }

        public void setFansCount(Object fansCount) {
            this.fansCount = fansCount;
        }

        public Object getStoreName() {
            return storeName;
        }

        public void setStoreName(Object storeName) {
            this.storeName = storeName;
        }

        public Object getStoreLogo() {
            return storeLogo;
        }

        public void setStoreLogo(Object storeLogo) {
            this.storeLogo = storeLogo;
        }

        public Object getAreaName() {
            return areaName;
        }

        public void setAreaName(Object areaName) {
            this.areaName = areaName;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public Object getPhone() {
            return phone;
        }

        public void setPhone(Object phone) {
            this.phone = phone;
        }

        public Object getLinkMan() {
            return linkMan;
        }

        public void setLinkMan(Object linkMan) {
            this.linkMan = linkMan;
        }

        public Object getIsMoreTradeArea() {
            return isMoreTradeArea;
        }

        public void setIsMoreTradeArea(Object isMoreTradeArea) {
            this.isMoreTradeArea = isMoreTradeArea;
        }

        public int getOverDays() {
            return overDays;
        }

        public void setOverDays(int overDays) {
            this.overDays = overDays;
        }

        public boolean isExperience() {
            return isExperience;
        }

        public void setExperience(boolean experience) {
            isExperience = experience;
        }

        public boolean isLeader() {
            return isLeader;
        }

        public void setLeader(boolean leader) {
            isLeader = leader;
        }
    }
}
