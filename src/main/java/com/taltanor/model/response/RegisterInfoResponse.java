/*
 * Adds a String token and a list of RegisterBean.TradeAreaListBean entries to BaseResponse,
 * reusing the nested type from RegisterBean; both are stored and returned as given and read as
 * null until set. It carries none of RegisterBean's other fields.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.RegisterBean;

import java.util.List;

public class RegisterInfoResponse extends BaseResponse {

    private String token;
    private List<RegisterBean.TradeAreaListBean> tradeAreaList;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<RegisterBean.TradeAreaListBean> getTradeAreaList() {
        return tradeAreaList;
    }

    public void setTradeAreaList(List<RegisterBean.TradeAreaListBean> tradeAreaList) {
        this.tradeAreaList = tradeAreaList;
    }
}
