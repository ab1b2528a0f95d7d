/* Stand-in for the platform graphics library's date axis model (com.ralnoro.graphics.components.DateAxisModel, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

/** A chart's date axis: its range (in the suite's date numbers) and its three rows of time labels. */
public class DateAxisModel {
    private double minimum;
    private double maximum;
    private TimeLength preferredVisibleTimeLength;
    private final TimePeriodModel period1 = new TimePeriodModel();
    private final TimePeriodModel period2 = new TimePeriodModel();
    private final TimePeriodModel period3 = new TimePeriodModel();
    public void setMinimum(double minimum) { this.minimum = minimum; }
    public double getMinimum() { return minimum; }
    public void setMaximum(double maximum) { this.maximum = maximum; }
    public double getMaximum() { return maximum; }
    public void setPreferredVisibleTimeLength(TimeLength length) { preferredVisibleTimeLength = length; }
    public TimePeriodModel getTimePeriodModel1() { return period1; }
    public TimePeriodModel getTimePeriodModel2() { return period2; }
    public TimePeriodModel getTimePeriodModel3() { return period3; }
}
