/*
 * Carries one area record as plain fields: an int ID, three name strings and the two ints UPID and
 * CLEVEL, each read and written through its own getter and setter with no validation.
 */
package com.taltanor.model.bean;

//-------------------------------------
//区域实体bean
//-------------------------------------
public class BaseAreaBean {

  private int ID;

  private String CNAME;

  private String ENAME;

  private String PINYIN;

  private int UPID;
  /**
   * CLEVEL has no initializer here, so it reads 0 until set, unlike the linkage beans, which start
   * at 1, 2 or 3.
   */
  private int CLEVEL;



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
