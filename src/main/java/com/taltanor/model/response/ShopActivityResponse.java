/*
 * Adds a list of ShopActivityListBean as data to BaseResponse, stored and returned unchanged, and
 * null when unset.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.ShopActivityListBean;

import java.util.List;

public class ShopActivityResponse extends BaseResponse {

    private List<ShopActivityListBean> data;

    public List<ShopActivityListBean> getData() {
        return data;
    }

    public void setData(List<ShopActivityListBean> data) {
        this.data = data;
    }
}
