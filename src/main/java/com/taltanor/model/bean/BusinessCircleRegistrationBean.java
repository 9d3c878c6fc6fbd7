/*
 * Holds the fields of one registration exchange: a message, three int codes and a validCode
 * string, each behind a plain getter and setter. The ints read 0 and the strings null until they
 * are set.
 */
package com.taltanor.model.bean;

public class BusinessCircleRegistrationBean {

  private String message;
  private int registerType;
  private int code;
  private int callType;
  private String validCode;

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public int getRegisterType() {
    return registerType;
  }

  public void setRegisterType(int registerType) {
    this.registerType = registerType;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public int getCallType() {
    return callType;
  }

  public void setCallType(int callType) {
    this.callType = callType;
  }

  public String getValidCode() {
    return validCode;
  }

  public void setValidCode(String validCode) {
    this.validCode = validCode;
  }
}
