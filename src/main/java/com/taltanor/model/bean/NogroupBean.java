package com.taltanor.model.bean;

/** The same reply as ForgoupBean. */
public class NogroupBean extends ForgoupBean {
}
