/*
 * A response returning one url string in addition to the base code and message.
 */
package com.taltanor.model.response;

public class UpLoadFileResponse extends BaseResponse {
    private String url;

    public String getUrl() {
        return url;
    }
}
