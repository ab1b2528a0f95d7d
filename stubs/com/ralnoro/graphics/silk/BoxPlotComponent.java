/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.BoxPlotComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class BoxPlotComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private final com.ralnoro.graphics.silk.base.BaseElement chart = new com.ralnoro.graphics.silk.base.BaseElement();
    public com.ralnoro.graphics.silk.base.BaseElement getChart() { return chart; }
}
