/*
 * Represents one city node in the province, city and county linkage tree: the city's own id,
 * names, UPID and level, plus the county beans beneath it. A ProvinceAreaLinkageBean holds a list
 * of these, and each of these holds CountyLinkageAreaBean entries, so the three classes nest by
 * level 1, 2 and 3.
 */
package com.taltanor.model.bean;

import java.util.List;

//--------------------------------------------
//联动城市bean
//--------------------------------------------

public class CityAreaLinkageBean {

  private int cityID;
  private String cityCNAME;
  private String cityENAME;
  private String cityPINYIN;
  private int cityUPID;
  //默认level为2
  private int cityCLEVEL = 2;
  /**
   * Null until the setter is called; the setter stores the caller's list reference itself, so
   * later changes to that list are seen here too.
   */
  private List<CountyLinkageAreaBean> countyLbaseAreaLinKageBeansList;

  public int getCityID() {
    return cityID;
  }

  public void setCityID(int cityID) {
    this.cityID = cityID;
  }

  public String getCityCNAME() {
    return cityCNAME;
  }

  public void setCityCNAME(String cityCNAME) {
    this.cityCNAME = cityCNAME;
  }

  public String getCityENAME() {
    return cityENAME;
  }

  public void setCityENAME(String cityENAME) {
    this.cityENAME = cityENAME;
  }

  public String getCityPINYIN() {
    return cityPINYIN;
  }

  public void setCityPINYIN(String cityPINYIN) {
    this.cityPINYIN = cityPINYIN;
  }

  public int getCityUPID() {
    return cityUPID;
  }

  public void setCityUPID(int cityUPID) {
    this.cityUPID = cityUPID;
  }

  public int getCityCLEVEL() {
    return cityCLEVEL;
  }

  public void setCityCLEVEL(int cityCLEVEL) {
    this.cityCLEVEL = cityCLEVEL;
  }

  public List<CountyLinkageAreaBean> getCountyLbaseAreaLinKageBeansList() {
    return countyLbaseAreaLinKageBeansList;
  }

  public void setCountyLbaseAreaLinKageBeansList(List<CountyLinkageAreaBean> countyLbaseAreaLinKageBeansList) {
    this.countyLbaseAreaLinKageBeansList = countyLbaseAreaLinKageBeansList;
  }
}
