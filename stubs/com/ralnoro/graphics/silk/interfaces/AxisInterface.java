/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.interfaces.AxisInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.interfaces;

public class AxisInterface
{
    public void addReferenceLine(com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface referenceLine, java.lang.String label) { }
    public com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface getReferenceLine(int index) { return null; }
    public void removeAllReferenceLines() { }
    public void setFixedFormat(boolean fixed) { }
    public void setLabel(com.ralnoro.text.SASFormat label) { }
    public void setLabel(java.lang.String label) { }
    public void setMinorTicks(java.lang.Boolean minorTicks) { }
    public void setValues(com.ralnoro.text.SASFormat values) { }
    public void setValues(com.ralnoro.text.SASDateTimeFormat values) { }
    // ---- members used by the data-mining client's results views
    public static final int AXIS_REFERENCE_LINE_ADD = 1;
    public static final int AXIS_REFERENCE_LINE_REMOVE_ALL = 2;
    public static final int AXIS_REFERENCE_LINE_COLOR = 3;
    public static final int AXIS_REFERENCE_LINE_LABEL_VISIBLE = 4;
    public static final int AXIS_REFERENCE_LINE_WIDTH = 5;
    public com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface addReferenceLine(java.lang.Double value, java.lang.String label) { return null; }
    public com.ralnoro.graphics.silk.interfaces.TextStyleInterface getLabel() { return null; }
    public double[] getEndPoint(boolean a0, boolean a1) { return null; }
    public com.ralnoro.graphics.silk.util.RangeModel getRangeModel(boolean create) { return null; }
    public void setLabel(java.lang.Object label) { }
    public void setValues(java.lang.Object values) { }
    public void setMajorTicks(java.lang.Object majorTicks) { }
    public void setLine(java.lang.Object line) { }
    // ---- members used by the warranty graphs
    public Object setAxis(Object low, Object high, int nMajor, int nMinor, Object values, Boolean autoCalculate, Boolean equallySpacedDiscrete) { return null; }
    public String getLabelString() { return null; }
    // ---- members used by the model editor's fit results
    /** The reference line drawn at the value, if any; the stand-in draws none. */
    public com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface getReferenceLineByValue(java.lang.Double value, boolean exact) { return null; }

    // ---- members used by the risk client
    public static final int AXIS_REFERENCE_LINE_CURRENT = 6;
}
