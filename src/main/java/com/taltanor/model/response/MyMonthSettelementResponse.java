/*
 * Adds a single StoreAccountCountMonthBean to BaseResponse under the name storeAccountCountMonth
 * instead of a data field; it reads as null until set.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.StoreAccountCountMonthBean;

public class MyMonthSettelementResponse extends BaseResponse {

    private StoreAccountCountMonthBean storeAccountCountMonth;

    public StoreAccountCountMonthBean getStoreAccountCountMonth() {
        return storeAccountCountMonth;
    }

    public void setStoreAccountCountMonth(StoreAccountCountMonthBean storeAccountCountMonth) {
        this.storeAccountCountMonth = storeAccountCountMonth;
    }
}
