/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.GTKFormat (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class GTKFormat extends com.ralnoro.text.SASFormat {
    public GTKFormat() { super("GTKFormat"); }
    public GTKFormat(com.ralnoro.text.SASFormat format) { super("GTKFormat"); }
    public GTKFormat(java.lang.Object format) { super("GTKFormat"); }
}
