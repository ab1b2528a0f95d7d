/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.GraphStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class GraphStyle {
    public GraphStyle() { }
    public com.ralnoro.graphics.styles.DataStyleElement getDataStyleElement(java.lang.String a0) { return null; }
    public static java.lang.String parseStyleAttributeName(java.lang.String a0) { return null; }
    public static java.lang.String parseStyleElementName(java.lang.String a0) { return null; }
    public static void setDefaultDataFillStyle(com.ralnoro.graphics.applets.statgraph.StatGraph a0, java.lang.String a1, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs a2, java.lang.String a3) {  }
    public static void setDefaultDataLineStyle(com.ralnoro.graphics.applets.statgraph.StatGraph a0, java.lang.String a1, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs a2, java.lang.String a3) {  }
    public static void setDefaultFillStyle(com.ralnoro.graphics.applets.statgraph.StatGraph a0, java.lang.Object a1, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs a2, java.lang.String a3) {  }
    public static void setDefaultLineStyle(com.ralnoro.graphics.applets.statgraph.StatGraph a0, java.lang.Object a1, java.lang.Object a2, java.lang.String a3) {  }
    public static void setDefaultMarkerStyle(com.ralnoro.graphics.applets.statgraph.StatGraph a0, java.lang.Object a1, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs a2, java.lang.String a3) {  }
    public static void setDefaultTextStyle(com.ralnoro.graphics.applets.statgraph.StatGraph a0, java.lang.Object a1, java.lang.Object a2, java.lang.String a3) {  }
}
