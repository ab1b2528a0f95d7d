package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

import java.awt.Color;

/**
 * This class acts as a container. Objects of this class correspond to elements like scatter, line 
 * that can be added to time series plot.
 */

public class ScatterElementType
{
    /**
     * These values are what setUpSilkPlot switches on. They must stay distinct.
     */
    public static final int SCATTER = 101;//scatter type
    public static final int LINE = 102;//line type
    public static final int BAND = 103;//band type
    public static final int BOLD_LINE = 104;//bold line type

    //private fields
    private int _elementType = SCATTER;
    /**
     * The color may be null if a factory receives null.
     */
    private Color _elementColor = null;

    //constructor, private access so that factory methods have to be used to create objects
    private ScatterElementType (int elementType, Color elementColor) 
    { 
        this._elementType = elementType;
        this._elementColor = elementColor;
    }

    //Factory Methods to create various types of elements
    public static ScatterElementType createScatterElement(Color elementColor) 
    { 
        return new ScatterElementType(SCATTER, elementColor); 
    }

    public static ScatterElementType createLineElement(Color elementColor)
    { 
        return new ScatterElementType(LINE, elementColor); 
    }
    
    public static ScatterElementType createBoldLineElement(Color elementColor) 
    { 
        return new ScatterElementType(BOLD_LINE, elementColor); 
    }

    public static ScatterElementType createBandElement(Color elementColor) 
    { 
        return new ScatterElementType(BAND, elementColor); 
    }

    public int getElementType(){ return _elementType; }
    public Color getElementColor() { return _elementColor; }

    /**
     * Cloning is refused, so copies can only come from the factories.
     */
    public Object clone() throws CloneNotSupportedException { throw new CloneNotSupportedException(); }
}
