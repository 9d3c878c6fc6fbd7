/*
 * A response with a name, an orders value held as a string, and a list of
 * CommoditySingleSpecification values; it has getters only.
 */
package com.taltanor.model.response;

import com.taltanor.model.bean.CommoditySingleSpecification;

import java.util.List;

public class CommoditySpecificationDetliasResponse extends BaseResponse {
    private String name;
    private String orders;
    private List<CommoditySingleSpecification> specificationValues;

    public String getName() {
        return name;
    }

    public String getOrders() {
        return orders;
    }

    public List<CommoditySingleSpecification> getSpecificationValues() {
        return specificationValues;
    }
}
