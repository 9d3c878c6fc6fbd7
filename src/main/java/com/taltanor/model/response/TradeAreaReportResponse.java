/*
 * Adds a list of TradeAreaReport rows as data to BaseResponse, stored and returned unchanged.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.TradeAreaReport;

import java.util.List;

public class TradeAreaReportResponse extends BaseResponse {

    private List<TradeAreaReport>  data;

    public List<TradeAreaReport> getData() {
        return data;
    }

    public void setData(List<TradeAreaReport> data) {
        this.data = data;
    }
}
