/* Stand-in for the platform's chart data filter. */
package com.ralnoro.graphics.data;

/** Shows the last windowSize observations of its source. */
public class MovingWindowDataFilter {
    private Object source;
    private int windowSize;

    public Object getSource() { return source; }
    public void setSource(Object source) { this.source = source; }
    public int getWindowSize() { return windowSize; }
    public void setWindowSize(int windowSize) { this.windowSize = windowSize; }
}
