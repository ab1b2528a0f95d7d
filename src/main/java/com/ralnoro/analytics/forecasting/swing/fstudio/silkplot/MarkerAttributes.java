/*
 * Marker settings for one Y role: visibility, fill flag and color come from the constructor, while
 * size and shape are fixed at construction to the default 7 and "circle" and have no setters.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

import java.awt.Color;

public class MarkerAttributes {
    public static final String MARKER_SHAPE_CIRCLE = "circle";

    static int DEFAULT_MARKER_SIZE = 7;

    boolean _visible;
    boolean _filled;
    
    /**
     * Taken from DEFAULT_MARKER_SIZE when the instance is created; SilkPlotHelper applies it to
     * the whole chart.
     */
    int _size = DEFAULT_MARKER_SIZE;
    String _shape = MARKER_SHAPE_CIRCLE;
    Color _color;

    public MarkerAttributes(boolean visible, boolean filled, Color color) {
        _visible = visible;
        _filled = filled;
        _color = color;
    }

    public MarkerAttributes(boolean visible, Color color) {
        // _filled stays false with this constructor.
        _visible = visible;
        _color = color;
    }

    /**
     * @return the _visible
     */
    public boolean visible() {
        return _visible;
    }

    /**
     * @return the _filled
     */
    public boolean filled() {
        return _filled;
    }

    /**
     * @return the _size
     */
    public int getMarkerSize() {
        return _size;
    }

    /**
     * @return the _shape
     */
    public String getShape() {
        return _shape;
    }
    
    /**
     * @return the color
     */
    public Color getColor() {
        return _color;
    }
}
