package com.taltanor.model.bean;

import java.util.List;

// One order, shared by the order-list DataBeans (AllOrderBean, CanceBean, ...); T is their OrderItemsBean.
public class BaseOrderBean<T> {
    private String orderSn;
    private long orderDate;
    private String orderMoney;
    private int orderStatus;
    private List<T> orderItems;

    public String getOrderSn() {
        return orderSn;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public List<T> getOrderItems() {
        return orderItems;
    }
}
