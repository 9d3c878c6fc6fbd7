/*
 * Store payment package with months, giveMonths, price and total as Strings, plus a choose flag.
 */
package com.taltanor.model.bean;

public class StorePayPackageBean {
    private long id;
    private int months;
    private int giveMonths;
    private String price;
    private String total;
    /**
     * choose is the only mutable field, set through setChoose, and it starts false.
     */
    private boolean choose;

    public long getId() {
        return id;
    }

    public int getMonths() {
        return months;
    }

    public int getGiveMonths() {
        return giveMonths;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal() {
        return total;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
