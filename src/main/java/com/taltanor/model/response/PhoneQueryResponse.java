/*
 * A response with a single money value, kept as a string.
 */
package com.taltanor.model.response;

public class PhoneQueryResponse extends BaseResponse {
    private String money;

    public String getMoney() {
        return money;
    }
}
