/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.LinePlotComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class LinePlotComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    // ---- members used by the results package viewer
    private final java.util.List<com.ralnoro.graphics.silk.base.BaseElement> lineCharts = new java.util.ArrayList<com.ralnoro.graphics.silk.base.BaseElement>();
    public void addChart(com.ralnoro.graphics.silk.base.BaseElement chart) { super.addChart(chart); lineCharts.add(chart); }
    public void addChart(com.ralnoro.graphics.silk.base.LinePlotElement chart) { super.addChart(chart); lineCharts.add(chart); }
    public com.ralnoro.graphics.silk.base.BaseElement[] getCharts() { return lineCharts.toArray(new com.ralnoro.graphics.silk.base.BaseElement[0]); }
}
