/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.base.HistogramParmGroupedElement (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.base;

public class HistogramParmGroupedElement extends HistogramParmElement {
    private int groupDisplayStyle, xValuesType;
    private double[] xBinNames;
    public void setGroupDisplayStyle(int style) { groupDisplayStyle = style; }
    public void setXValuesType(int type) { xValuesType = type; }
    public void setXBinNames(double[] names) { xBinNames = names; }
    public double[] getXBinNames() { return xBinNames; }
}
