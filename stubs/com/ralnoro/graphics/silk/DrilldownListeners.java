/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.DrilldownListeners (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk;

public class DrilldownListeners {
    public DrilldownListeners() { }
    public java.lang.Object elementAt(int index) { return null; }
    public int size() { return 0; }
}
