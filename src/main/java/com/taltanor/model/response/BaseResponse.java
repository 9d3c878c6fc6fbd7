/*
 * Result code and message that each response class here extends; ScanOrCodeActiviy treats code 0
 * as success.
 */
package com.taltanor.model.response;

public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
