/*
 * Holds one report row as mutable fields with plain getters and setters: an id, a countDate long,
 * and five sums for fans, orders, stores, amount and active fans, all kept as Strings. No value is
 * parsed or checked, so a caller must convert a sum before doing arithmetic on it, and an unset
 * sum reads as null while an unset countDate reads as 0.
 */
package com.taltanor.model.bean;

public class TradeAreaReport {
    private String id;

    /**
     * Because the sums are Strings, comparing them as text puts "9" after "10"; parse them to
     * numbers before sorting.
     */
    private String sumFansCount;
    private long countDate;
    private String sumOrderCount;
    private String sumStoreCount;
    private String sumAmount;
    private String sumActiveFansCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSumFansCount() {
        return sumFansCount;
    }

    public void setSumFansCount(String sumFansCount) {
        this.sumFansCount = sumFansCount;
    }

    public long getCountDate() {
        return countDate;
    }

    public void setCountDate(long countDate) {
        this.countDate = countDate;
    }

    public String getSumOrderCount() {
        return sumOrderCount;
    }

    public void setSumOrderCount(String sumOrderCount) {
        this.sumOrderCount = sumOrderCount;
    }

    public String getSumStoreCount() {
        return sumStoreCount;
    }

    public void setSumStoreCount(String sumStoreCount) {
        this.sumStoreCount = sumStoreCount;
    }

    public String getSumAmount() {
        return sumAmount;
    }

    public void setSumAmount(String sumAmount) {
        this.sumAmount = sumAmount;
    }

    public String getSumActiveFansCount() {
        return sumActiveFansCount;
    }

    public void setSumActiveFansCount(String sumActiveFansCount) {
        this.sumActiveFansCount = sumActiveFansCount;
    }
}
