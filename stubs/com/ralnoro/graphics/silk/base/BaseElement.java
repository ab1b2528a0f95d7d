/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.base.BaseElement (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.base;

public class BaseElement
{
    public void applyPropertyChanges() { }
    public void setDataListening(boolean a0) { }
    public void setDataSource(java.lang.Object a0) { }
    public void setDataSource(com.ralnoro.sg.datamodel.impl.SgDataModel a0) { }
    public void setId(java.lang.String a0) { }
    public void setPropertyValue(int a0, java.lang.String a1) { }
    public void setPropertyValue(int a0, java.awt.Color a1) { }
    public void setRole(java.lang.String a0, java.lang.Integer a1) { }
}
