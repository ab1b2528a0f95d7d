/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.HistogramComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class HistogramComponent extends com.ralnoro.graphics.silk.histogram.AbstractComponent {
    public static final String Popup_Data_Options___ = "Popup_Data_Options___";
    public static final String Popup_Toolbar___ = "Popup_Toolbar___";
    private final com.ralnoro.graphics.silk.histogram.HistogramChart chart = new com.ralnoro.graphics.silk.histogram.HistogramChart();
    public com.ralnoro.graphics.silk.histogram.HistogramChart getChart() { return chart; }
}
