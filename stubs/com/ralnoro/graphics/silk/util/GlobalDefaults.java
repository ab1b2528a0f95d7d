/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.GlobalDefaults (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class GlobalDefaults {
    public boolean allowHorizontalScollbar;
    public boolean allowVerticalScollbar;
    public boolean allowZoomButton;
    public boolean showHorizontalScollbar;
    public boolean showVerticalScollbar;
    public boolean showZoomButton;
    public GlobalDefaults() { }
}
