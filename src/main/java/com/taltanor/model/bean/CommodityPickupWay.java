/*
 * Describes one pickup option for a commodity: a code, a display name and whether it is currently
 * selected, with the selection flag changeable later through setChoosed.
 */
package com.taltanor.model.bean;

/**
 * 商品取货方式
 */

public class CommodityPickupWay {
    // 业务编码
    private String pickupWaypCode;
    // 取货方式
    private String pickupWayName;
    // 确定是否选中
    private boolean isChoosed;

    /**
     * This is the only constructor, so every instance is built with all three values supplied.
     */
    public CommodityPickupWay(String pickupWaypCode, String pickupWayName, boolean isChoosed) {
        this.pickupWaypCode = pickupWaypCode;
        this.pickupWayName = pickupWayName;
        this.isChoosed = isChoosed;
    }

    public String getPickupWaypCode() {
        return pickupWaypCode;
    }

    public void setPickupWaypCode(String pickupWaypCode) {
        this.pickupWaypCode = pickupWaypCode;
    }

    public String getPickupWayName() {
        return pickupWayName;
    }

    public void setPickupWayName(String pickupWayName) {
        this.pickupWayName = pickupWayName;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }
}
