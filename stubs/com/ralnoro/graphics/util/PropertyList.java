package com.ralnoro.graphics.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.PropertyList (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class PropertyList {
    public PropertyList() { }
    public java.util.Vector getChangesBySource(java.lang.Object a0) { return null; }
    public int getNumberPending(java.lang.Object a0) { return 0; }
    public int[] getPending(java.lang.Object a0) { return null; }
    public java.lang.Object getValueById(int a0) { return null; }
    public boolean isPending(int a0) { return false; }
    public void removeChangesBySource(java.lang.Object a0) {  }
    public void store(int a0, java.lang.Object a1) {  }
}
