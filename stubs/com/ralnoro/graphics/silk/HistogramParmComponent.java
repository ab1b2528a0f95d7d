/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.HistogramParmComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class HistogramParmComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent
        implements com.ralnoro.graphics.silk.interfaces.GraphBackgroundInterface {

    // ---- members used by the marketing client's filter histogram: its background
    private java.awt.Color solidBackground;
    public void setSolidBackground(java.awt.Color color) { solidBackground = color; }
    public java.awt.Color getSolidBackground() { return solidBackground; }
}
