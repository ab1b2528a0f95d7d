package com.ralnoro.graphics.silk;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.DrilldownListeners (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class DrilldownListeners {
    public DrilldownListeners() { }
    public java.lang.Object elementAt(int a0) { return null; }
    public int size() { return 0; }
}
