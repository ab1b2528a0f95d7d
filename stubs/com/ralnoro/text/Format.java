/* Stand-in for the platform graphics library class com.ralnoro.text.Format (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.text;

public class Format {
    public Format() { }
    public java.lang.Object trim() { return null; }
}
