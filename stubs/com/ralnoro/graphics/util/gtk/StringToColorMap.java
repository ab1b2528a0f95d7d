/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringToColorMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringToColorMap extends com.ralnoro.graphics.util.gtk.ValueMap {
    public StringToColorMap() { }
    public java.awt.Color getValue(java.lang.String value) { return null; }
    public void init(com.ralnoro.graphics.util.gtk.AInitAction initAction) {  }
}
