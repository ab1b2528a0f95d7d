/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.LineComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class LineComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private final com.ralnoro.graphics.silk.base.LineChartElement chart = new com.ralnoro.graphics.silk.base.LineChartElement();
    public LineComponent(Object data) { if (data != null) setDataSource(data); }
    // ---- members used by the model-management client
    public LineComponent() { this(null); }
    public com.ralnoro.graphics.silk.base.LineChartElement getChart(Object which) { return chart; }
}
