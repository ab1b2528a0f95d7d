/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.base.LinePlotElement (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.base;

public class LinePlotElement extends com.ralnoro.graphics.silk.base.BaseElement implements com.ralnoro.graphics.silk.interfaces.BaseScatterInterface
{
    public boolean applyPropertyChanges() { return true; }
    public void setAutoSizeMarkers(boolean a0) { }
    public void setDataListening(boolean a0) { }
    public void setDataSource(com.ralnoro.sg.datamodel.impl.SgDataModel a0) { }
    public void setId(java.lang.String a0) { }
    public void setMarkerColor(java.awt.Color a0) { }
    public void setMarkerShape(java.lang.Integer a0) { }
    public void setMarkerSize(java.lang.Integer a0) { }
    public void setMarkersOn(boolean a0) { }
    public void setPropertyValue(int a0, java.lang.String a1) { }
    public void setPropertyValue(int a0, java.awt.Color a1) { }
    public void setPropertyValue(int a0, java.lang.Integer a1) { }
    public void setVisible(boolean a0) { }
    // ---- members used by the warranty graphs
    public void setSortOrder(int role, int order) { }
    // ---- members used by the model editor's fit results
    private String style;
    private boolean markerOutlinesOn = true;
    public void setStyle(String style) { this.style = style; }
    public void setMarkerOutlinesOn(boolean on) { markerOutlinesOn = on; }
}
