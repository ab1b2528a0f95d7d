/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.axis.RectAxisParams (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

public class RectAxisParams {
    public RectAxisParams() { }
    public void setMinorNum(int a0) {  }
    public void setMinorTimeInterval(int a0) {  }
    public void setSplitTickValue(boolean a0) {  }
    public void setTimeInterval(int a0) {  }
}
