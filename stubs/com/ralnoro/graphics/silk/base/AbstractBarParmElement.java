/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.base.AbstractBarParmElement (not available; a
 * chart renderer is not rebuilt): the element of a bar chart of summarized values. */
package com.ralnoro.graphics.silk.base;

public abstract class AbstractBarParmElement extends BaseElement {
    private boolean showLabel;
    private int[] displayBarRange;
    public void setDisplayBarRange(int first, int last) { displayBarRange = new int[] { first, last }; }
    public void setShowLabel(boolean showLabel) { this.showLabel = showLabel; }
}
