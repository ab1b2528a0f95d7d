package com.ralnoro.graphics.silk.xml;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.xml.SILKParserFactory (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SILKParserFactory {
    public SILKParserFactory() { }
    public static void addToParserLookup(java.lang.String a0, java.lang.String a1) {  }
    public static void addToReverseParserLookup(java.lang.String a0, java.lang.String a1) {  }
}
