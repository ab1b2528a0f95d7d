/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.legend.LegendItem (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.legend;

public class LegendItem {
    public LegendItem() { }
    public LegendItem(java.lang.Object symbolAttrs, java.lang.Object lineAttrs, java.lang.String label, java.lang.Object textAttrs) { }
    public LegendItem(int type, java.lang.String label) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs lineAttrs, java.lang.Object otherAttrs, java.lang.String label, java.lang.Object textAttrs, boolean skinnedLine) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs markerAttrs, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs lineAttrs, java.lang.String label, java.lang.Object textAttrs, java.awt.Image skin, boolean flag, boolean skinnedLine) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs markerAttrs, java.lang.Object lineAttrs, java.lang.String label, java.lang.Object textAttrs, java.awt.Image skin, boolean flag) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs lineAttrs, java.lang.Object otherAttrs, java.lang.String label, java.lang.Object textAttrs, java.lang.Object skin, boolean flag) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs fillAttrs, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs lineAttrs, java.lang.String label, java.lang.Object textAttrs, java.awt.Image skin, boolean flag, java.awt.Image[] pixelBenderImages) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs markerAttrs, java.lang.Object lineAttrs, java.lang.String label, java.lang.Object textAttrs, java.lang.Object skin, boolean flag) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs markerAttrs, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs lineAttrs, java.lang.String label, java.lang.Object textAttrs, java.awt.Image skin, int skinType, boolean skinnedLine) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs markerAttrs, java.lang.Object lineAttrs, java.lang.String label, java.lang.Object textAttrs, java.awt.Image skin, int skinType) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs lineAttrs, java.lang.Object otherAttrs, java.lang.String label, java.lang.Object textAttrs, java.lang.Object skin, int skinType) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs fillAttrs, com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs lineAttrs, java.lang.String label, java.lang.Object textAttrs, java.awt.Image skin, int skinType, java.awt.Image[] pixelBenderImages) { }
    public LegendItem(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs markerAttrs, java.lang.Object lineAttrs, java.lang.String label, java.lang.Object textAttrs, java.lang.Object skin, int skinType) { }
    public void setMarkerOutlineAttrs(com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs outlineAttrs) {  }
    public void setSymbolText(java.lang.String text) {  }
}
