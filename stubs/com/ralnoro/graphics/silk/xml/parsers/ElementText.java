/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.xml.parsers.ElementText (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.xml.parsers;

public class ElementText {
    public ElementText() { }
    public java.lang.Object trim() { return null; }
}
