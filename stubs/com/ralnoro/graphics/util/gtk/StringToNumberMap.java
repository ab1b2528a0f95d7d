package com.ralnoro.graphics.util.gtk;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringToNumberMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class StringToNumberMap extends com.ralnoro.graphics.util.gtk.NumericMap {
    public StringToNumberMap() { }
}
