package com.taltanor.model.bean;

// A trade area; NearbyBean, BusinessBean and MaintainBean list the same object.
public class BuinessCircleBean {
    private long id;
    private String name;
    private String logo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
