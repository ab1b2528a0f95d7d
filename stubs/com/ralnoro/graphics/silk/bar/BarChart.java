/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.bar.BarChart (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.bar;

public class BarChart extends com.ralnoro.graphics.silk.base.BaseElement {
    private String chartType;
    private int numberDisplayBars;
    public void setChartType(String type) { chartType = type; }
    public String getChartType() { return chartType; }
    public void setNumberDisplayBars(int n) { numberDisplayBars = n; }
    public int getNumberDisplayBars() { return numberDisplayBars; }
}
