package com.ralnoro.graphics.silk.xml.parsers;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.xml.parsers.ElementInfoReader (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class ElementInfoReader {
    public ElementInfoReader() { }
    public ElementInfoReader(java.lang.String a0) { }
    public java.lang.Object getXmlTarget() { return null; }
}
