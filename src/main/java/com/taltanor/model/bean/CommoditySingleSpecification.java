/*
 * Holds one commodity specification value with its code, order and name id, and is Serializable so
 * the whole object can be passed between components. Whether it counts as newly added is judged
 * from the code: a null or empty specificationCode means new.
 */
package com.taltanor.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 商品单独规格
 */
public class CommoditySingleSpecification implements Serializable {
    private String specificationCode;
    private String orders;
    private String specificationNameId;
    private String specificationValue;
    /**
     * This initializer runs when specificationCode is still null, so the field starts as true.
     */
    private boolean isNewAdd = TextUtils.isEmpty(specificationCode);

    public String getSpecificationValue() {
        return specificationValue;
    }

    public void setSpecificationValue(String specificationValue) {
        this.specificationValue = specificationValue;
    }

    public String getSpecificationNameId() {
        return specificationNameId;
    }

    public void setSpecificationNameId(String specificationNameId) {
        this.specificationNameId = specificationNameId;
    }

    public String getSpecificationCode() {
        return specificationCode;
    }

    public void setSpecificationCode(String specificationCode) {
        this.specificationCode = specificationCode;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public boolean isNewAdd() {
        // Recomputes the flag from the current code on each call and writes it back, so a value
        // given to setNewAdd is replaced at the next read; after setSpecificationCode("A1") this
        // returns false.
        return isNewAdd = TextUtils.isEmpty(specificationCode);
    }

    public void setNewAdd(boolean newAdd) {
        isNewAdd = newAdd;
    }
}
