/*
 * A response carrying the parameters of a prepared payment (app id, partner id, prepay id, nonce,
 * timestamp and signature) plus the josonStr string, all as read-only strings.
 */
package com.taltanor.model.response;

public class RegisterQueryPayInfoResponse extends BaseResponse {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private String josonStr;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getJosonStr() {
        return josonStr;
    }
}
