/*
 * Adds a list of CommodityClassification as data to BaseResponse; getData yields null until
 * setData has been called.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.CommodityClassification;

import java.util.List;

public class CommodityClassificationResponse extends BaseResponse {

    private List<CommodityClassification> data;

    public List<CommodityClassification> getData() {
        return data;
    }

    public void setData(List<CommodityClassification> data) {
        this.data = data;
    }
}
