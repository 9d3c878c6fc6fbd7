/*
 * Read-only holder for a single activity title, with no other fields.
 */
package com.taltanor.model.bean;

public class ShopActivityDetials {
    private String title;

    public String getTitle() {
        return title;
    }
}
