/*
 * Stand-in for the platform's com.ralnoro.sg.datamodel.impl.SgDataModel (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.sg.datamodel.impl;

public class SgDataModel
{
    public SgDataModel() {}
    public SgDataModel(int a0, int a1) {}
    public void addVars(int a0, int a1, java.lang.String a2) { }
    public void setValue(int a0, int a1, int a2, double[] a3) { }
    public void setVarFormat(int a0, com.ralnoro.text.SASFormat a1) { }
    public void setVarFormat(int a0, java.lang.String a1) { }
    public void setVarName(int a0, java.lang.String a1) { }
}
