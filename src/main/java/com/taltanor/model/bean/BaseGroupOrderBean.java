/*
 * Read-only group-buy order data: id and date as longs, product name, image and SKU value as text,
 * an integer quantity, and an amount kept as a string. Fields have no setters, so any field not
 * set stays 0 or null.
 */
package com.taltanor.model.bean;

// Fields of one group-buy order that the DataBeans of the group-buy order lists share.
public class BaseGroupOrderBean {
    private long orderId;
    private long orderDate;
    private String productName;
    private String productImage;
    private String skuValue;
    private int buyNum;
    private String amount;

    public long getOrderId() {
        return orderId;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getSkuValue() {
        return skuValue;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getAmount() {
        return amount;
    }
}
