package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

import java.awt.Color;

/**
 * A reference line on the X axis at a time ID value, formatted with the model's time format. Width
 * is DEAULT_REF_LINE_WIDTH unless the three-argument constructor sets it.
 */
public class ReferenceLineAttributes {

    static int DEAULT_REF_LINE_WIDTH = 3;
    Color _color;
    int _lineWidth = DEAULT_REF_LINE_WIDTH;
    Double _refDate;
    
    /**
     * Constructor
     * 
     * @param refDate
     * @param color
     */
    public ReferenceLineAttributes(Double refDate , Color color){
        _refDate =  refDate;
        _color = color;

    }
    
    /**
     * Constructor
     * 
     * @param refDate
     * @param color
     * @param width
     */
    public ReferenceLineAttributes(Double refDate, Color color, int width){
        _refDate =  refDate;
        _color = color;
        _lineWidth = width;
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
    
    /**
     * @return the reference Date
     */
    public Double getReferenceDate() {
        return _refDate;
    }

}
