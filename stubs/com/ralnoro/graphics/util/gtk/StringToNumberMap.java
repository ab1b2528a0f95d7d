/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringToNumberMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringToNumberMap extends com.ralnoro.graphics.util.gtk.NumericMap {
    public StringToNumberMap() { }
}
