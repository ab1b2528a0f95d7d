/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.PieComponent (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class PieComponent extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private boolean drawGroupLabels = true;
    public void setDrawGroupLabels(boolean draw) { drawGroupLabels = draw; }
    // ---- members used by the CRM client's cluster node dialog
    private java.awt.Color solidBackground;
    public void setSolidBackground(java.awt.Color color) { solidBackground = color; }
}
