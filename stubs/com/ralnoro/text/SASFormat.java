package com.ralnoro.text;

/* Stand-in for the platform graphics library class com.ralnoro.text.SASFormat (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SASFormat extends com.ralnoro.text.SASDateTimeFormat {
    public SASFormat() { }
    public java.lang.String format(java.lang.Object a0) { return null; }
    public static com.ralnoro.text.SASFormat getInstance(java.lang.String a0) { return null; }
    public static com.ralnoro.text.SASFormat getInstance(java.lang.String a0, int a1) { return null; }
    public static com.ralnoro.text.SASFormat getInstance(java.lang.String a0, int a1, int a2) { return null; }
    public java.lang.String getName() { return null; }
    public int getWidth() { return 0; }
    public boolean isCharacterFormat() { return false; }
}
