/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.legend.LegendItem (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.legend;

public class LegendItem {
    public LegendItem() { }
    public LegendItem(java.lang.Object a0, java.lang.Object a1, java.lang.String a2, java.lang.Object a3) { }
    public LegendItem(int a0, java.lang.String a1) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs a0, java.lang.Object a1, java.lang.String a2, java.lang.Object a3, boolean a4) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs a0, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs a1, java.lang.String a2, java.lang.Object a3, java.awt.Image a4, boolean a5, boolean a6) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs a0, java.lang.Object a1, java.lang.String a2, java.lang.Object a3, java.awt.Image a4, boolean a5) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs a0, java.lang.Object a1, java.lang.String a2, java.lang.Object a3, java.lang.Object a4, boolean a5) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs a0, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs a1, java.lang.String a2, java.lang.Object a3, java.awt.Image a4, boolean a5, java.awt.Image[] a6) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs a0, java.lang.Object a1, java.lang.String a2, java.lang.Object a3, java.lang.Object a4, boolean a5) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs a0, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs a1, java.lang.String a2, java.lang.Object a3, java.awt.Image a4, int a5, boolean a6) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs a0, java.lang.Object a1, java.lang.String a2, java.lang.Object a3, java.awt.Image a4, int a5) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs a0, java.lang.Object a1, java.lang.String a2, java.lang.Object a3, java.lang.Object a4, int a5) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs a0, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs a1, java.lang.String a2, java.lang.Object a3, java.awt.Image a4, int a5, java.awt.Image[] a6) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs a0, java.lang.Object a1, java.lang.String a2, java.lang.Object a3, java.lang.Object a4, int a5) { }
    public void setMarkerOutlineAttrs(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs a0) {  }
    public void setSymbolText(java.lang.String a0) {  }
}
