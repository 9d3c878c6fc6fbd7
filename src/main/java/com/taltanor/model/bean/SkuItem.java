/*
 * Mutable SKU entry with prices and stock as Strings, a boxed Double price, an itemSkuJson string,
 * and the list of SkuCommoditySpecifications choices it carries.
 */
package com.taltanor.model.bean;

import java.util.List;

public class SkuItem {
    private String originalPrice;
    private String price;
    /**
     * stockNum is a String, so stock arithmetic needs parsing by the caller.
     */
    private String stockNum;
    /**
     * Boxed Double, so it can be null, unlike a primitive double.
     */
    private Double doublePrice;
    private String itemSkuJson;
    private List<SkuCommoditySpecifications> skuCommoditySpecifications;

    /**
     * Only price and stockNum are set here. originalPrice, doublePrice, itemSkuJson and the
     * specification list stay null until their setters run.
     */
    public SkuItem(String price, String stockNum) {
        this.price = price;
        this.stockNum = stockNum;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public void setDoublePrice(Double doublePrice) {
        this.doublePrice = doublePrice;
    }

    public String getItemSkuJson() {
        return itemSkuJson;
    }

    public void setItemSkuJson(String itemSkuJson) {
        this.itemSkuJson = itemSkuJson;
    }

    public List<SkuCommoditySpecifications> getSkuCommoditySpecifications() {
        return skuCommoditySpecifications;
    }

    public void setSkuCommoditySpecifications(List<SkuCommoditySpecifications> skuCommoditySpecifications) {
        this.skuCommoditySpecifications = skuCommoditySpecifications;
    }
}
