package com.ralnoro.graphics.silk.xml;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.xml.SILKParser (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SILKParser {
    public SILKParser() { }
    public static void addChart(java.util.Hashtable a0, java.lang.String a1) {  }
    public static java.lang.Object[] getCharts(java.util.Hashtable a0) { return null; }
    public static java.lang.Object[] getDataModels(java.util.Hashtable a0) { return null; }
    public static java.util.Hashtable parse(java.io.File a0) { return null; }
    public static java.util.Hashtable parse(java.lang.Object a0, java.io.File a1) { return null; }
    public static void saveAsXML(com.ralnoro.analytics.qc.graphics.ShewhartComponent a0, java.lang.Object a1, boolean a2) {  }
}
