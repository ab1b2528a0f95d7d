/*
 * Immutable tag that pairs an int kind code with a color, built only through four static
 * factories. OverlayPlotModelHelper switches on the code to choose the chart type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

import java.awt.Color;

public class ScatterElementType {

    /**
     * These codes are package-private, so only this package compares against them, and they must
     * stay distinct to serve as switch case labels.
     */
    static final int SCATTER = 101;
    static final int LINE = 102;
    static final int BAND = 103;
    static final int BOLD_LINE = 104;

    private int _elementType = SCATTER;
    private Color _elementColor = null;
    
    public static ScatterElementType createScatterElement(Color elementColor) {
        return new ScatterElementType(SCATTER, elementColor);
    }

    public static ScatterElementType createLineElement(Color elementColor) {
        return new ScatterElementType(LINE, elementColor);
    }

    public static ScatterElementType createBoldLineElement(Color elementColor) {
        return new ScatterElementType(BOLD_LINE, elementColor);
    }
    public static ScatterElementType createBandElement(Color elementColor) {
        return new ScatterElementType(BAND, elementColor);
    }

    /**
     * @return the elementType
     */
    public int getElementType() {
        return _elementType;
    }
    
    public Color getElementColor(){
        return _elementColor;
    }
    

    /**
     * @param elementType
     * @param elementColor
     */
    private ScatterElementType(int elementType, Color elementColor) {
        _elementType = elementType;
        _elementColor = elementColor;
    }
    
    /**
     * Cloning always throws CloneNotSupportedException, so instances can be shared but not cloned.
     */
    public Object clone() throws CloneNotSupportedException{
      throw new CloneNotSupportedException();
    }

}
