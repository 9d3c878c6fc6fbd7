/*
 * Advert type with id and name, plus a chosen flag that setChoosed can change, for example to mark
 * a selection in a list.
 */
package com.taltanor.model.bean;

public class AdvertTypeInfo {
    private long id;
    private String name;
    private boolean isChoosed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }
}
