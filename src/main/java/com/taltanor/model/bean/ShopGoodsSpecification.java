/*
 * Read-only specification with a long id and a name.
 */
package com.taltanor.model.bean;

public class ShopGoodsSpecification {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
