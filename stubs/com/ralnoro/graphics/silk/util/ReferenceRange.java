/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.util.ReferenceRange (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.util;

/** A range of an axis, from a low to a high value (each included or not); changes go to its model's
 * listeners as "lowValue" and "highValue" with the range and the new value. */
public class ReferenceRange {
    private RangeModel model;
    private Object lowValue, highValue;
    private boolean lowIncluded = true, highIncluded = true;
    ReferenceRange(RangeModel model, Object low, boolean lowIn, Object high, boolean highIn) {
        this.model = model; lowValue = low; lowIncluded = lowIn; highValue = high; highIncluded = highIn;
    }
    /** A range for a model that it joins when added to it. */
    public ReferenceRange(Object low, boolean lowIn, Object high, boolean highIn) { this(null, low, lowIn, high, highIn); }
    void setModel(RangeModel model) { this.model = model; }
    public boolean getLowInclusive() { return lowIncluded; }
    public boolean getHighInclusive() { return highIncluded; }
    public Object getLowValue() { return lowValue; }
    public Object getHighValue() { return highValue; }
    public boolean isLowIncluded() { return lowIncluded; }
    public boolean isHighIncluded() { return highIncluded; }
    public void setLowValue(Object low) {
        Object old = lowValue;
        lowValue = low;
        if (model != null) model.fire("lowValue", old, new Object[] { this, low });
    }
    public void setHighValue(Object high) {
        Object old = highValue;
        highValue = high;
        if (model != null) model.fire("highValue", old, new Object[] { this, high });
    }
    public void setValueRange(Object low, boolean lowIn, Object high, boolean highIn) {
        lowIncluded = lowIn; highIncluded = highIn;
        setLowValue(low);
        setHighValue(high);
    }
}
