/*
 * Holds one order statistics row: an id, a countDate as a long, and the summed order count and
 * amount as Strings.
 */
package com.taltanor.model.bean;

public class OrdersStaticsBean {
    private String id;
    /**
     * Both sums stay null until set, and because they are Strings they need parsing before any
     * arithmetic.
     */
    private String sumOrderAmount;
    private long countDate;
    private String sumOrderCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSumOrderAmount() {
        return sumOrderAmount;
    }

    public void setSumOrderAmount(String sumOrderAmount) {
        this.sumOrderAmount = sumOrderAmount;
    }
}
