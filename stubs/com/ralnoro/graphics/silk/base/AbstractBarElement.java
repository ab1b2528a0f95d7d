/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.base.AbstractBarElement (not available; a chart
 * renderer is not rebuilt): the element of a bar chart. */
package com.ralnoro.graphics.silk.base;

public abstract class AbstractBarElement extends BaseElement {
    private boolean showLabel;
    private int[] displayBarRange;
    public void setDisplayBarRange(int first, int last) { displayBarRange = new int[] { first, last }; }
    public void setShowLabel(boolean showLabel) { this.showLabel = showLabel; }
}
