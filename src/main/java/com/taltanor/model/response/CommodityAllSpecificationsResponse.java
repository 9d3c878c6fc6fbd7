/*
 * Adds a list of CommoditySpecifications to BaseResponse under the name list instead of data, so
 * callers use getList and setList.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.CommoditySpecifications;

import java.util.List;

public class CommodityAllSpecificationsResponse extends BaseResponse {

    private List<CommoditySpecifications> list;

    public List<CommoditySpecifications> getList() {
        return list;
    }

    public void setList(List<CommoditySpecifications> list) {
        this.list = list;
    }
}
