/*
 * Holds one order line's fields, read-only through getters. CanceBean, ReceivedBean and
 * RegularOrderFansBean each subclass it as their OrderItemsBean and add no fields.
 */
package com.taltanor.model.bean;

// Fields of one order line that every order-list OrderItemsBean shares.
public class BaseOrderItemBean {
    private long orderId;
    private String name;
    private String sku;
    /**
     * price is kept as a String, not a number.
     */
    private String price;
    private int quantity;
    private String thumbnail;

    public long getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
