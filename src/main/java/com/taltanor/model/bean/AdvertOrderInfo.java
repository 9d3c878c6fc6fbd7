/*
 * Read-only advert order: type and target type as strings, a day count, and price and amount kept
 * as text rather than numbers.
 */
package com.taltanor.model.bean;

public class AdvertOrderInfo {
    private String type;
    private String targetType;
    private int days;
    private String price;
    private String amount;

    public String getType() {
        return type;
    }

    public String getTargetType() {
        return targetType;
    }

    public int getDays() {
        return days;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }
}
