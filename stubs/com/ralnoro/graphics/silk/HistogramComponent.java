/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.HistogramComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class HistogramComponent extends com.ralnoro.graphics.silk.histogram.AbstractComponent
        implements com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface {
    public static final String Popup_Data_Options___ = "Popup_Data_Options___";
    public static final String Popup_Toolbar___ = "Popup_Toolbar___";
    private final com.ralnoro.graphics.silk.histogram.HistogramChart chart = new com.ralnoro.graphics.silk.histogram.HistogramChart();
    public com.ralnoro.graphics.silk.histogram.HistogramChart getChart() { return chart; }

    // ---- members used by the marketing client's filter histogram: its background
    private java.awt.Color solidBackground;
    public void setSolidBackground(java.awt.Color color) { solidBackground = color; }
    public java.awt.Color getSolidBackground() { return solidBackground; }
}
