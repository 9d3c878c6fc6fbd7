/*
 * Holds one option text and its order value, both as strings, set through the two-argument
 * constructor or through the setters after the empty one; neither value is checked or converted.
 */
package com.taltanor.model.bean;

public class AddSpecificationValue {

  private String option;
  private String optionOrders;

  public AddSpecificationValue() {
  }

  public AddSpecificationValue(String option, String optionOrders) {
    this.option = option;
    this.optionOrders = optionOrders;
  }

  public String getOption() {
    return option;
  }

  public void setOption(String option) {
    this.option = option;
  }

  public String getOptionOrders() {
    return optionOrders;
  }

  public void setOptionOrders(String optionOrders) {
    this.optionOrders = optionOrders;
  }
}
