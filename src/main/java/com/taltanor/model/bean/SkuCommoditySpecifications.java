/*
 * Mutable record of one specification choice inside a SKU: the specification's name id and name,
 * the chosen value, and a code string.
 */
package com.taltanor.model.bean;

public class SkuCommoditySpecifications {
    /**
     * Every field has a setter and no constructor sets them, so a new instance holds 0 and nulls
     * until filled.
     */
    private long specificationNameId;
    private String specificationName;
    private String specificationValue;
    /**
     * SkuItem keeps a list of these in its skuCommoditySpecifications field.
     */
    private String specificationCode;

    public long getSpecificationNameId() {
        return specificationNameId;
    }

    public void setSpecificationNameId(long specificationNameId) {
        this.specificationNameId = specificationNameId;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public String getSpecificationValue() {
        return specificationValue;
    }

    public void setSpecificationValue(String specificationValue) {
        this.specificationValue = specificationValue;
    }

    public String getSpecificationCode() {
        return specificationCode;
    }

    public void setSpecificationCode(String specificationCode) {
        this.specificationCode = specificationCode;
    }
}
