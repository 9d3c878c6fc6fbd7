/*
 * Represents one county, the bottom node of the province, city and county linkage, with its id,
 * names, UPID and level but no child list.
 */
package com.taltanor.model.bean;

//-------------------------------------------
//联动区县bean
//-------------------------------------------

public class CountyLinkageAreaBean {

  private int ID;
  private String CNAME;
  private String ENAME;
  private String PINYIN;
  private int UPID;
  /**
   * Starts at 3, next to city beans at 2 and province beans at 1, so a newly built county already
   * carries its depth without a setter call.
   */
  private int CLEVEL = 3;


  public int getID() {
    return ID;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

  public String getCNAME() {
    return CNAME;
  }

  public void setCNAME(String CNAME) {
    this.CNAME = CNAME;
  }

  public String getENAME() {
    return ENAME;
  }

  public void setENAME(String ENAME) {
    this.ENAME = ENAME;
  }

  public String getPINYIN() {
    return PINYIN;
  }

  public void setPINYIN(String PINYIN) {
    this.PINYIN = PINYIN;
  }

  public int getUPID() {
    return UPID;
  }

  public void setUPID(int UPID) {
    this.UPID = UPID;
  }

  public int getCLEVEL() {
    return CLEVEL;
  }

  public void setCLEVEL(int CLEVEL) {
    this.CLEVEL = CLEVEL;
  }
}
