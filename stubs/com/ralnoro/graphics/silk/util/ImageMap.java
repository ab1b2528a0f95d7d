package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.ImageMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class ImageMap {
    public ImageMap() { }
    public static com.ralnoro.graphics.silk.util.ImageMap generateImageMap(com.ralnoro.analytics.qc.graphics.ShewhartComponent a0, int a1, int a2, java.lang.String a3) { return null; }
    public org.w3c.dom.Element getHTML() { return null; }
}
