/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.base.LinePlotElement (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.base;

public class LinePlotElement extends com.ralnoro.graphics.silk.base.BaseElement implements com.ralnoro.graphics.silk.interfaces.BaseScatterInterface
{
    public boolean applyPropertyChanges() { return true; }
    public void setAutoSizeMarkers(boolean autoSize) { }
    public void setDataListening(boolean listening) { }
    public void setDataSource(com.ralnoro.sg.datamodel.impl.SgDataModel dataSource) { }
    public void setId(java.lang.String id) { }
    public void setMarkerColor(java.awt.Color color) { }
    public void setMarkerShape(java.lang.Integer shape) { }
    public void setMarkerSize(java.lang.Integer size) { }
    public void setMarkersOn(boolean on) { }
    public void setPropertyValue(int id, java.lang.String value) { }
    public void setPropertyValue(int id, java.awt.Color value) { }
    public void setPropertyValue(int id, java.lang.Integer value) { }
    public void setVisible(boolean visible) { }
    // ---- members used by the warranty graphs
    public void setSortOrder(int role, int order) { }
    // ---- members used by the model editor's fit results
    private String style;
    private boolean markerOutlinesOn = true;
    public void setStyle(String style) { this.style = style; }
    public void setMarkerOutlinesOn(boolean on) { markerOutlinesOn = on; }
}
