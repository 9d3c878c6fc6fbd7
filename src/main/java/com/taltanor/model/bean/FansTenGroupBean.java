/*
 * Response whose data list holds DataBean entries that add nothing to BaseGroupOrderBean.
 */
package com.taltanor.model.bean;

import com.taltanor.model.response.BaseResponse;

import java.util.List;

public class FansTenGroupBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends BaseGroupOrderBean {
    }
}
