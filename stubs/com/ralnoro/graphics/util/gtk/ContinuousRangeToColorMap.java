/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ContinuousRangeToColorMap extends com.ralnoro.graphics.util.gtk.ValueMap {
    public ContinuousRangeToColorMap() { }
}
