/*
 * Adds a list of AdvertTypeInfo as data to BaseResponse; the list is stored and returned as the
 * same reference, without copying.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.AdvertTypeInfo;

import java.util.List;

/**
 * 实体类
 */

public class AdvertTypeListResponse extends BaseResponse {
    private List<AdvertTypeInfo> data;

    public List<AdvertTypeInfo> getData() {
        return data;
    }

    public void setData(List<AdvertTypeInfo> data) {
        this.data = data;
    }
}
