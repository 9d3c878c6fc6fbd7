/*
 * Describes one business circle with an id, a name and a logo, plus the two flags isNewAdd and
 * isExistence.
 */
package com.taltanor.model.bean;

//------------------------------------------
//商圈
//------------------------------------------

public class GoodBuinessCircle {

  private String id;
  private String tradeAreaName;
  private String tradeAreaLogo;
  /**
   * Both flags start false and change only through their setters; unlike
   * CommoditySingleSpecification, isNewAdd is not derived from the id.
   */
  private boolean isNewAdd;
  private boolean isExistence;

  public boolean isExistence() {
    return isExistence;
  }

  public void setExistence(boolean existence) {
    isExistence = existence;
  }

  public String getTradeAreaName() {
    return tradeAreaName;
  }

  public void setTradeAreaName(String tradeAreaName) {
    this.tradeAreaName = tradeAreaName;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getTradeAreaLogo() {
    return tradeAreaLogo;
  }

  public void setTradeAreaLogo(String tradeAreaLogo) {
    this.tradeAreaLogo = tradeAreaLogo;
  }

  public boolean isNewAdd() {
    return isNewAdd;
  }

  public void setNewAdd(boolean newAdd) {
    isNewAdd = newAdd;
  }
}
