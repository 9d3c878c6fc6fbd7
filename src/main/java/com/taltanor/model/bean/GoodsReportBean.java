/*
 * Holds one goods sales report row: the goods code, the date it counts for, and the summed sales
 * count and amount, with the sums held as Strings.
 */
package com.taltanor.model.bean;

public class GoodsReportBean {
    private String id;
    /**
     * countDate reads 0 until set; the sums are Strings, so they have to be parsed before being
     * added or compared as numbers.
     */
    private long countDate;
    private String sumSalesCount;
    private String goodsCode;
    private String sumSalesAmount;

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

    public String getSumSalesCount() {
        return sumSalesCount;
    }

    public void setSumSalesCount(String sumSalesCount) {
        this.sumSalesCount = sumSalesCount;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getSumSalesAmount() {
        return sumSalesAmount;
    }

    public void setSumSalesAmount(String sumSalesAmount) {
        this.sumSalesAmount = sumSalesAmount;
    }
}
