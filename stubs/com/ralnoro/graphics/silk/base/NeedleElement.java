/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.base.NeedleElement (not available; a chart renderer is not rebuilt):
 * draws nothing and keeps what it is given. Only the members that the model editor's fit results call. */
package com.ralnoro.graphics.silk.base;

public class NeedleElement extends BaseElement {
    private boolean autoSizeMarkers = true;
    private Integer markerShape, markerSize;
    private double baseLine;
    public void setAutoSizeMarkers(boolean on) { autoSizeMarkers = on; }
    public void setMarkerShape(Integer shape) { markerShape = shape; }
    public void setMarkerSize(Integer size) { markerSize = size; }
    public void setBaseLine(double value) { baseLine = value; }
}
