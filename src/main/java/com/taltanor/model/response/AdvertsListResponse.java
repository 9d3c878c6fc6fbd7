/*
 * A response whose data is a list of AdvertInfo entries, exposed only through a getter.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.AdvertInfo;

import java.util.List;

public class AdvertsListResponse extends BaseResponse {
    private List<AdvertInfo> data;

    public List<AdvertInfo> getData() {
        return data;
    }
}
