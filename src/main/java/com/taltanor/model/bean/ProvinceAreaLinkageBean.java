/*
 * Top node of the province, city and county linkage tree: the province's own id, names, UPID and
 * level, plus the list of city beans under it, each of which holds its own county list.
 */
package com.taltanor.model.bean;

import java.util.List;

//-------------------------------------------------
//联动省bean
//-------------------------------------------------

public class ProvinceAreaLinkageBean {
  private int provinceID;
  private String provinceCNAME;
  private String provinceENAME;
  private String provincePINYIN;
  /**
   * provinceUPID is a primitive int, so it reads 0 until it is set.
   */
  private int provinceUPID;
  //默认值为1
  private int provinceCLEVEL = 1;
  /**
   * Null until set; the setter keeps the caller's list reference, so code walking from province to
   * city to county must check each level's list for null before iterating it.
   */
  private List<CityAreaLinkageBean> cityAreasLinKageBeans;


  public int getProvinceID() {
    return provinceID;
  }

  public void setProvinceID(int provinceID) {
    this.provinceID = provinceID;
  }

  public String getProvinceCNAME() {
    return provinceCNAME;
  }

  public void setProvinceCNAME(String provinceCNAME) {
    this.provinceCNAME = provinceCNAME;
  }

  public String getProvinceENAME() {
    return provinceENAME;
  }

  public void setProvinceENAME(String provinceENAME) {
    this.provinceENAME = provinceENAME;
  }

  public String getProvincePINYIN() {
    return provincePINYIN;
  }

  public void setProvincePINYIN(String provincePINYIN) {
    this.provincePINYIN = provincePINYIN;
  }

  public int getProvinceUPID() {
    return provinceUPID;
  }

  public void setProvinceUPID(int provinceUPID) {
    this.provinceUPID = provinceUPID;
  }

  public int getProvinceCLEVEL() {
    return provinceCLEVEL;
  }

  public void setProvinceCLEVEL(int provinceCLEVEL) {
    this.provinceCLEVEL = provinceCLEVEL;
  }

  public List<CityAreaLinkageBean> getCityAreasLinKageBeans() {
    return cityAreasLinKageBeans;
  }

  public void setCityAreasLinKageBeans(List<CityAreaLinkageBean> cityAreasLinKageBeans) {
    this.cityAreasLinKageBeans = cityAreasLinKageBeans;
  }
}
