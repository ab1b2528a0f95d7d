package com.ralnoro.graphics.silk.xml.parsers;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.xml.parsers.ParserUtils (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class ParserUtils {
    public ParserUtils() { }
    public static boolean getBooleanValue(java.lang.String a0) { return false; }
    public static org.w3c.dom.Element getChildWithTagName(java.lang.String a0, org.w3c.dom.Element a1) { return null; }
    public static double getDoubleValue(java.lang.String a0) { return 0; }
    public static java.lang.String getElementText(org.w3c.dom.Element a0) { return null; }
    public static int getIntValue(java.lang.String a0) { return 0; }
    public static java.lang.String getUniqueChartName(java.util.Hashtable a0) { return null; }
    public static org.w3c.dom.Element newElement(java.util.Hashtable a0, java.lang.String a1) { return null; }
    public static org.w3c.dom.Node newTextNode(java.util.Hashtable a0, java.lang.String a1) { return null; }
    public static java.lang.String[] parseStringArray(java.lang.String a0, java.lang.String a1) { return null; }
    public static java.lang.String toString(org.w3c.dom.Element a0) { return null; }
}
