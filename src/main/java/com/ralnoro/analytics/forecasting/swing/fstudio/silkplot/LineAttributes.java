/*
 * Holds a join-line style name, color and width for one Y role. SilkPlotHelper passes the style to
 * the chart and draws a join line only when the style is not "None", ignoring case.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

import java.awt.Color;

public class LineAttributes {
    public static final String JOIN_LINE_NONE = "None";
    public static final String JOIN_LINE_STYLE = "Simple";
    
    /**
     * Read when each instance is created, so the one- and two-argument constructors get width 1.
     */
    static int DEAULT_LINE_WIDTH = 1;
    
    String _lineStyle = JOIN_LINE_STYLE;
    Color _color;
    int _lineWidth = DEAULT_LINE_WIDTH ;
    
    /**
     * 
     * @param lineStyle
     * @param color
     * @param lineWidth
     */
    public LineAttributes(String lineStyle, Color color, int lineWidth){
        _lineStyle = lineStyle;
        _color = color;
        _lineWidth = lineWidth;
    }
    
    /**
     * 
     * @param lineStyle
     * @param color
     */
    public LineAttributes(String lineStyle, Color color){
        _lineStyle = lineStyle;
        _color = color;
    }
    
    /**
     * 
     * @param lineStyle
     */
    public LineAttributes(String lineStyle){
        // Color is left null with this constructor.
        _lineStyle = lineStyle;
    }
    
    public String getLineStyle() {
        return _lineStyle;
    }
    /**
     * @return the color
     */
    public Color getColor() {
        return _color;
    }
    /**
     * @return the lineWidth
     */
    public int getLineWidth() {
        return _lineWidth;
    }
    
    
}
