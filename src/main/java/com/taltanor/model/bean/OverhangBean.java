package com.taltanor.model.bean;

/** The same reply as AllOrderBean. */
public class OverhangBean extends AllOrderBean {
}
