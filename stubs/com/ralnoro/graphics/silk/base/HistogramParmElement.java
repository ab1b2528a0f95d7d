/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.base.HistogramParmElement (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.base;

public class HistogramParmElement extends BaseElement {
    private boolean endLabelsOn = true;
    public void setEndLabelsOn(boolean on) { endLabelsOn = on; }
}
