/*
 * Serializable record of one trade-area order: its date, amount, status text and item lines. Each
 * line is a BusinessCircleOrderItem, an empty subclass of OrderItemsBean, so all item fields come
 * from OrderItemsBean.
 */
package com.taltanor.model.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessCircleOrderBean implements Serializable {
    private long orderDate;
    private String amount;
    private String orderStatusTxt;
    private List<BusinessCircleOrderItem> orderItems;

    public long getOrderDate() {
        return orderDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderStatusTxt() {
        return orderStatusTxt;
    }

    public List<BusinessCircleOrderItem> getOrderItems() {
        return orderItems;
    }

    public static class OrderItemsBean implements Serializable {
        private String name;
        private String thumbnail;
        /**
         * Unlike the String prices in BaseOrderItemBean, price here is a double.
         */
        private double price;
        private int quantity;

        public String getName() {
            return name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public double getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }
    }

    /**
     * Adds nothing; it exists as the element type that orderItems names.
     */
    public static class BusinessCircleOrderItem extends OrderItemsBean {
    }
}
