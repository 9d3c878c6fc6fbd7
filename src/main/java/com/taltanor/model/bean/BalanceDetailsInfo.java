/*
 * Serializable entry of balance details: type, money, status and order number as strings, and the
 * update time as a long. Fields have getters only.
 */
package com.taltanor.model.bean;

import java.io.Serializable;

public class BalanceDetailsInfo implements Serializable {
    private String type;
    private String money;
    private String status;
    private String orderNo;
    private long updateTime;

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
