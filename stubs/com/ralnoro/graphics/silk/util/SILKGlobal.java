package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.SILKGlobal (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SILKGlobal {
    public SILKGlobal() { }
    public static com.ralnoro.graphics.silk.util.SILKGlobal getInstance() { return null; }
    public java.lang.Object getPropertyValue(int a0) { return null; }
    public static void setFlag(int a0) {  }
    public void setPropertyValue(int a0, java.lang.Object a1) {  }
}
