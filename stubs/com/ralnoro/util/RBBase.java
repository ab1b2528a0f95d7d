package com.ralnoro.util;

/* Stand-in for the platform graphics library class com.ralnoro.util.RBBase (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class RBBase {
    public RBBase() { }
    public RBBase(java.lang.String a0) { }
    public java.util.ResourceBundle _getResources() { return null; }
    public java.lang.String _getStringResource(java.lang.String a0) { return null; }
    public java.lang.String _getStringResource(java.lang.String a0, java.util.Locale a1) { return null; }
}
