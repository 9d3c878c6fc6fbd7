/*
 * A response with a list of commodity footprints and a separate int total reported alongside it.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.CommodityFootPrint;

import java.util.List;

public class CommodityFootPrintsListResponse extends BaseResponse {
    private List<CommodityFootPrint> data;
    private int total;

    public List<CommodityFootPrint> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
