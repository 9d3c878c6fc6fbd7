/*
 * A response describing an advert: its long id, type and target type, a day count, and a price and
 * amount.
 */
package com.taltanor.model.response;

public class UpdateAdvertResponse extends BaseResponse {
    private long id;
    private String type;
    private String targetType;
    private int days;
    /**
     * Price and amount are strings, so any arithmetic on them needs parsing first.
     */
    private String price;
    private String amount;

    public long getId() {
        return id;
    }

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
