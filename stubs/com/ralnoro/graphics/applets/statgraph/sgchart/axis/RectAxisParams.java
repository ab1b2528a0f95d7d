/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.axis.RectAxisParams (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.axis;

public class RectAxisParams {
    public RectAxisParams() { }
    public void setMinorNum(int minorNum) {  }
    public void setMinorTimeInterval(int interval) {  }
    public void setSplitTickValue(boolean split) {  }
    public void setTimeInterval(int timeInterval) {  }
}
