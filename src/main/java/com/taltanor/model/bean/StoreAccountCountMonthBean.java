/*
 * Read-only monthly bill summary: a long bill date, a Double total and two String amounts.
 */
package com.taltanor.model.bean;

public class StoreAccountCountMonthBean {
    private long billDate;
    /**
     * billMoney is a boxed Double, so unboxing it throws when it is null.
     */
    private Double billMoney;
    private String billMoneyFinish;
    private String billMoneyReady;

    public long getBillDate() {
        return billDate;
    }

    public Double getBillMoney() {
        return billMoney;
    }

    public String getBillMoneyFinish() {
        return billMoneyFinish;
    }

    public String getBillMoneyReady() {
        return billMoneyReady;
    }
}
