/*
 * One product specification with its possible values, plus mutable selection state: a checked
 * flag, chosen entries, a fill count and a full value table.
 */
package com.taltanor.model.bean;

import java.util.List;

public class CommoditySpecifications {
    private long id;
    private String name;
    private List<CommoditySingleSpecification> values;
    /**
     * check, chooseSpecificationList, fillNum and tableAllVulues have setters and change after the
     * object is built. id, name and values are read-only.
     */
    private boolean check;
    /**
     * Holds Integer entries and stays null until setChooseSpecificationList is called.
     */
    private List<Integer> chooseSpecificationList;
    private int fillNum;
    private List<CommoditySingleSpecification> tableAllVulues;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CommoditySingleSpecification> getValues() {
        return values;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<Integer> getChooseSpecificationList() {
        return chooseSpecificationList;
    }

    public void setChooseSpecificationList(List<Integer> chooseSpecificationList) {
        this.chooseSpecificationList = chooseSpecificationList;
    }

    public int getFillNum() {
        return fillNum;
    }

    public void setFillNum(int fillNum) {
        this.fillNum = fillNum;
    }

    public List<CommoditySingleSpecification> getTableAllVulues() {
        return tableAllVulues;
    }

    public void setTableAllVulues(List<CommoditySingleSpecification> tableAllVulues) {
        this.tableAllVulues = tableAllVulues;
    }
}
