/*
 * Adds a list of BuinessCircleBean as data to BaseResponse, stored and returned by reference with
 * no checks.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.BuinessCircleBean;

import java.util.List;

public class BuinessCircleBeanResponse extends BaseResponse {

    private List<BuinessCircleBean> data;

    public List<BuinessCircleBean> getData() {
        return data;
    }

    public void setData(List<BuinessCircleBean> data) {
        this.data = data;
    }
}
