/*
 * Serializable activity entry with an id, title, image link and a chooseInAd selection flag.
 */
package com.taltanor.model.bean;

import java.io.Serializable;

public class ShopActivityListBean implements Serializable {
    private long id;
    private String title;
    private String imgUrl;
    /**
     * chooseInAd starts false and changes through setChooseInAd. id and title also have setters,
     * while imgUrl is read-only.
     */
    private boolean chooseInAd;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isChooseInAd() {
        return chooseInAd;
    }

    public void setChooseInAd(boolean chooseInAd) {
        this.chooseInAd = chooseInAd;
    }
}
