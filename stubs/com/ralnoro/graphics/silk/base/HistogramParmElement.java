/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.base.HistogramParmElement (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.base;

public class HistogramParmElement extends BaseElement {
    private final java.util.Map<Integer, Integer> limits = new java.util.HashMap<Integer, Integer>();
    private boolean endLabelsOn = true;
    public void setLimit(int role, Integer limit) { limits.put(role, limit); }
    public Integer getLimit(int role) { return limits.get(role); }
    public void setEndLabelsOn(boolean on) { endLabelsOn = on; }
}
