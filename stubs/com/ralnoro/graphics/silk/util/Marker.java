/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Marker (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class Marker {
    public Marker() { }
    public java.lang.Object getNumericKeyValue() { return null; }
    public int getObsIndex() { return 0; }
}
