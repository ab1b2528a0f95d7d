/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.ParallelAxisPlot (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk;

public class ParallelAxisPlot extends com.ralnoro.graphics.silk.base.BaseElementComponent {
    private boolean equalizeAxes;
    private int orientation;
    public void setEqualizeAxes(boolean equalize) { equalizeAxes = equalize; }
    public void setOrientation(int o) { orientation = o; }
    public int getOrientation() { return orientation; }
}
