/*
 * Adds a list of BalanceDetailsInfo as data to BaseResponse; getData returns the stored list
 * itself, or null if none was set.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.BalanceDetailsInfo;

import java.util.List;

/**
 * 实体类
 */

public class BalanceRecordsListResponse extends BaseResponse {
    private List<BalanceDetailsInfo> data;

    public List<BalanceDetailsInfo> getData() {
        return data;
    }

    public void setData(List<BalanceDetailsInfo> data) {
        this.data = data;
    }
}
