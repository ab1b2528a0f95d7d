/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.base.VBarElement (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.base;

public class VBarElement extends BaseElement {
    private int firstBar, lastBar;
    private boolean absolute, absoluteSort;
    private String colorBy;
    public void setDisplayBarRange(int first, int last) { firstBar = first; lastBar = last; }
    public void setAbsolute(boolean a) { absolute = a; }
    public void setAbsoluteSort(boolean a) { absoluteSort = a; }
    public void setColorBy(String by) { colorBy = by; }
    public String getColorBy() { return colorBy; }
    // ---- members used by the results package viewer
    private int orientation;
    protected void setOrientation(int orientation) { this.orientation = orientation; }
}
