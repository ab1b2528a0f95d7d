/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.FrequencyVariable (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class FrequencyVariable extends com.ralnoro.graphics.util.gtk.NumericVariable {
    public FrequencyVariable() { }
    public double getMax() { return 0; }
}
