/*
 * Read-only label with a String id and a name.
 */
package com.taltanor.model.bean;

public class CommodityLabel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
