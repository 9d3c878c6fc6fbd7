/*
 * Adds a list of FansStaticItemBean as data to BaseResponse, returned exactly as it was set,
 * including null.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.FansStaticItemBean;

import java.util.List;

public class FansStataicResponse extends BaseResponse {

    private List<FansStaticItemBean> data;

    public List<FansStaticItemBean> getData() {
        return data;
    }

    public void setData(List<FansStaticItemBean> data) {
        this.data = data;
    }
}
