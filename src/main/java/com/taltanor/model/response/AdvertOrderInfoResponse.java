/*
 * Wraps one AdvertOrderInfo in a data field on top of BaseResponse; getData returns null until
 * setData is called.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.AdvertOrderInfo;

public class AdvertOrderInfoResponse extends BaseResponse {
    private AdvertOrderInfo data;

    public AdvertOrderInfo getData() {
        return data;
    }

    public void setData(AdvertOrderInfo data) {
        this.data = data;
    }
}
