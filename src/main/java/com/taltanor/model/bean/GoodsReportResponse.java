/*
 * Wraps a list of GoodsReportBean rows as the data of a BaseResponse and adds nothing else to what
 * BaseResponse provides.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class GoodsReportResponse extends BaseResponse {
    private List<GoodsReportBean> data;

    public List<GoodsReportBean> getData() {
        return data;
    }

    public void setData(List<GoodsReportBean> data) {
        this.data = data;
    }
}
