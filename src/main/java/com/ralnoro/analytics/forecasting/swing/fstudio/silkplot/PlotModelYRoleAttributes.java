/*
 * Pairs marker and line settings for one Y role; the one-argument constructors fill in the missing
 * half.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

public class PlotModelYRoleAttributes {

    MarkerAttributes _markerAttrib;
    LineAttributes _lineAttrib;

    public PlotModelYRoleAttributes(MarkerAttributes markerAttrib, LineAttributes lineAttrib){
        _markerAttrib = markerAttrib;
        _lineAttrib = lineAttrib;
    }
    public PlotModelYRoleAttributes(MarkerAttributes markerAttrib){
        _markerAttrib = markerAttrib;
        // Marker-only roles get the style "None", so SilkPlotHelper draws no join line for them.
        _lineAttrib = new LineAttributes(LineAttributes.JOIN_LINE_NONE);
    }
    public PlotModelYRoleAttributes(LineAttributes lineAttrib){
        _lineAttrib = lineAttrib;
        // Line-only roles get a hidden marker in the line's color.
        _markerAttrib = new MarkerAttributes(false, _lineAttrib.getColor());
    }
    public MarkerAttributes getMarkerAttributes(){
        return _markerAttrib;
    }
    
    public LineAttributes getLineAttributes(){
        return _lineAttrib;
    }
}
