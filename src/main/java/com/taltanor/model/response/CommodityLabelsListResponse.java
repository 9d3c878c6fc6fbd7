/*
 * Adds a list of CommodityLabel as data to BaseResponse, kept by reference, so changes a caller
 * makes to it are shared.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.CommodityLabel;

import java.util.List;

public class CommodityLabelsListResponse extends BaseResponse {
    private List<CommodityLabel> data;

    public List<CommodityLabel> getData() {
        return data;
    }

    public void setData(List<CommodityLabel> data) {
        this.data = data;
    }
}
