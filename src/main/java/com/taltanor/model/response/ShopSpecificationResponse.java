/*
 * Adds a list of ShopGoodsSpecification as data to BaseResponse, stored and returned unchanged,
 * and null when unset.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.ShopGoodsSpecification;

import java.util.List;

public class ShopSpecificationResponse extends BaseResponse {

    private List<ShopGoodsSpecification> data;

    public List<ShopGoodsSpecification> getData() {
        return data;
    }

    public void setData(List<ShopGoodsSpecification> data) {
        this.data = data;
    }
}
