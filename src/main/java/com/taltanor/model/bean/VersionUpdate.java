/*
 * Read-only version record with a name, a code and three extra String attributes, attr1 to attr3.
 */
package com.taltanor.model.bean;

public class VersionUpdate {
    private String name;
    /**
     * code is a String, not a number.
     */
    private String code;
    private String attr1;
    private String attr2;
    private String attr3;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getAttr1() {
        return attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    public String getAttr3() {
        return attr3;
    }
}
