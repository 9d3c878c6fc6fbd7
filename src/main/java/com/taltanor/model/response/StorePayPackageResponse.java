/*
 * Adds a list of StorePayPackageBean as data to BaseResponse, stored by reference and returned
 * without copying.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.StorePayPackageBean;

import java.util.List;

public class StorePayPackageResponse extends BaseResponse {

    private List<StorePayPackageBean> data;

    public List<StorePayPackageBean> getData() {
        return data;
    }

    public void setData(List<StorePayPackageBean> data) {
        this.data = data;
    }
}
