/*
 * Adds a list of GoodBuinessCircle to BaseResponse under the name tradeAreaList, with a getter and
 * setter that store and return it unchanged.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.GoodBuinessCircle;

import java.util.List;

public class GoodBuinessCirclesResponse extends BaseResponse {

    private List<GoodBuinessCircle> tradeAreaList;

    public List<GoodBuinessCircle> getTradeAreaList() {
        return tradeAreaList;
    }

    public void setTradeAreaList(List<GoodBuinessCircle> tradeAreaList) {
        this.tradeAreaList = tradeAreaList;
    }
}
