package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

/**
 * Graph style names. OverlayModelType extends this interface so its implementations can use the
 * constants unqualified; OverlayPlotModelHelper passes getSilkGraphStyle() to setStyle.
 */
public interface SilkGraphStyle
{
    /** Represents a theme with neutral colors, optimized for the scatter element. */
    public static final String GRAPH_STYLE_DEFAULT = "Default";
     
    /** Slightly more Neutral theme, optimized for the scatter element. */
    public static final String GRAPH_STYLE_SILK_DEFAULT = "SILKDefault";
     
    /** Represents a theme with neutral colors, intended for use with the box plot.
    */ 
    public static final String GRAPH_STYLE_ANALYSIS = "Analysis";
     
    /** Represents a theme intended for use in reports or other printable documents.
    */ 
    public static final String GRAPH_STYLE_JOURNAL = "Journal";
     
    /** Represents a theme with brighter colors. */
    public static final String GRAPH_STYLE_STAISTICAL = "Statistical";
     
    /** Represents a simple theme, intended for use in listing reports. */
     
    public static final String GRAPH_STYLE_LISTING = "Listing";
     
    /** Represents a high contrast theme. */
    public static final String GRAPH_STYLE_HIGH_CONTRAST = "HighContrast";

}
