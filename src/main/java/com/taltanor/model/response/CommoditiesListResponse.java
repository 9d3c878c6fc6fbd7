/*
 * Adds a list of the nested Onlineoods.DataBean type as data to BaseResponse, stored and returned
 * unchanged.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.Onlineoods;

import java.util.List;

public class CommoditiesListResponse extends BaseResponse {

    private List<Onlineoods.DataBean> data;

    public List<Onlineoods.DataBean> getData() {
        return data;
    }

    public void setData(List<Onlineoods.DataBean> data) {
        this.data = data;
    }
}
