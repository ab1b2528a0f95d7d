/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.histogram.HistogramChart (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.histogram;

public class HistogramChart {
    private Double xMin, xMax;
    public void setXAxisMinMax(Double min, Double max) { xMin = min; xMax = max; }
    public Double getXAxisMin() { return xMin; }
    public Double getXAxisMax() { return xMax; }
}
