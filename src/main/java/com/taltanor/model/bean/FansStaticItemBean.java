/*
 * Holds one row of fan statistics for a single countDate, with new and active fan figures each
 * split into an amount, an order count and a fan count. The figures are Strings and countDate is a
 * long, each behind its own plain getter and setter.
 */
package com.taltanor.model.bean;

public class FansStaticItemBean {
    private String id;
    private String newFansAmount;
    /**
     * countDate is a primitive long, so an unset value reads 0 rather than null; this class fixes
     * no unit for it.
     */
    private long countDate;
    /**
     * Every figure here is a String, so callers must parse it before doing arithmetic, and a null
     * figure means it was never set. For example, new and active counts of "3" and "5" join as
     * text to "35" instead of adding to 8.
     */
    private String activeFansAmount;
    private String activeFansOrders;
    private String activeFansCount;
    private String newFansOrders;
    private String newFansCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewFansAmount() {
        return newFansAmount;
    }

    public void setNewFansAmount(String newFansAmount) {
        this.newFansAmount = newFansAmount;
    }

    public long getCountDate() {
        return countDate;
    }

    public void setCountDate(long countDate) {
        this.countDate = countDate;
    }

    public String getActiveFansAmount() {
        return activeFansAmount;
    }

    public void setActiveFansAmount(String activeFansAmount) {
        this.activeFansAmount = activeFansAmount;
    }

    public String getActiveFansCount() {
        return activeFansCount;
    }

    public void setActiveFansCount(String activeFansCount) {
        this.activeFansCount = activeFansCount;
    }

    public String getNewFansOrders() {
        return newFansOrders;
    }

    public void setNewFansOrders(String newFansOrders) {
        this.newFansOrders = newFansOrders;
    }

    public String getActiveFansOrders() {
        return activeFansOrders;
    }

    public void setActiveFansOrders(String activeFansOrders) {
        this.activeFansOrders = activeFansOrders;
    }

    public String getNewFansCount() {
        return newFansCount;
    }

    public void setNewFansCount(String newFansCount) {
        this.newFansCount = newFansCount;
    }
}
