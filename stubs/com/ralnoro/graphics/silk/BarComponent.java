/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.BarComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class BarComponent extends com.ralnoro.graphics.silk.histogram.AbstractComponent {
    private final com.ralnoro.graphics.silk.bar.BarChart chart = new com.ralnoro.graphics.silk.bar.BarChart();
    public com.ralnoro.graphics.silk.bar.BarChart getChart() { return chart; }
}
