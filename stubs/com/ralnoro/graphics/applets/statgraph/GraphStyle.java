/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.GraphStyle (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class GraphStyle {
    public GraphStyle() { }
    public com.ralnoro.graphics.styles.DataStyleElement getDataStyleElement(java.lang.String element) { return null; }
    public static java.lang.String parseStyleAttributeName(java.lang.String value) { return null; }
    public static java.lang.String parseStyleElementName(java.lang.String value) { return null; }
    public static void setDefaultDataFillStyle(com.ralnoro.graphics.applets.statgraph.StatGraph graph, java.lang.String attrs, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs fillAttrs, java.lang.String contextName) {  }
    public static void setDefaultDataLineStyle(com.ralnoro.graphics.applets.statgraph.StatGraph graph, java.lang.String attrs, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs lineAttrs, java.lang.String contextName) {  }
    public static void setDefaultFillStyle(com.ralnoro.graphics.applets.statgraph.StatGraph graph, java.lang.Object attrs, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs fillAttrs, java.lang.String contextName) {  }
    public static void setDefaultLineStyle(com.ralnoro.graphics.applets.statgraph.StatGraph graph, java.lang.Object attrs, java.lang.Object lineAttrs, java.lang.String contextName) {  }
    public static void setDefaultMarkerStyle(com.ralnoro.graphics.applets.statgraph.StatGraph graph, java.lang.Object attrs, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs markerAttrs, java.lang.String contextName) {  }
    public static void setDefaultTextStyle(com.ralnoro.graphics.applets.statgraph.StatGraph graph, java.lang.Object attrs, java.lang.Object textAttrs, java.lang.String contextName) {  }
}
