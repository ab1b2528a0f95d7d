/* Stand-in for the platform graphics library's time period model (com.ralnoro.graphics.components.TimePeriodModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

/** One row of a date axis's time labels: its interval, format and visibility. */
public class TimePeriodModel {
    private TimeLength timeLength;
    private String format;
    private boolean visible = true;
    public void setTimeLength(TimeLength length) { timeLength = length; }
    public TimeLength getTimeLength() { return timeLength; }
    public void setFormat(String format) { this.format = format; }
    public String getFormat() { return format; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
}
