package com.ralnoro.sg.datamodel.impl;

/* Stand-in for the platform graphics library class com.ralnoro.sg.datamodel.impl.SgDataModel (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SgDataModel {
    public SgDataModel() { }
    public java.lang.String getValue(int a0, int a1) { return null; }
    public void setValue(int a0, int a1, java.lang.String a2) {  }
}
