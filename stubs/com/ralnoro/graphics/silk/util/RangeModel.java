/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.util.RangeModel (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/** The value ranges of an axis. */
public class RangeModel {
    private final List<ReferenceRange> ranges = new ArrayList<ReferenceRange>();
    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
    private boolean adjusting;
    public void addPropertyChangeListener(PropertyChangeListener l) { listeners.addPropertyChangeListener(l); }
    public void removePropertyChangeListener(PropertyChangeListener l) { listeners.removePropertyChangeListener(l); }
    public boolean isAdjusting() { return adjusting; }
    public void setAdjusting(boolean a) { adjusting = a; }
    /** A range of one value. */
    public ReferenceRange add(Object value) { return add(value, true, value, true); }
    public ReferenceRange add(Object low, boolean lowIn, Object high, boolean highIn) {
        ReferenceRange r = new ReferenceRange(this, low, lowIn, high, highIn);
        ranges.add(r);
        listeners.firePropertyChange("ranges", null, r);
        return r;
    }
    public void removeAll() { ranges.clear(); listeners.firePropertyChange("ranges", null, null); }
    public ReferenceRange getRangeAt(int i) { return ranges.get(i); }
    public int getRangeCount() { return ranges.size(); }
    void fire(String property, Object old, Object[] value) { listeners.firePropertyChange(property, old, value); }
    // ---- members used by the marketing client's filter histogram
    private double precision;
    private boolean bounded;
    private Double minimum, maximum;
    /** A range made by the caller joins the model. */
    public ReferenceRange add(ReferenceRange r) {
        r.setModel(this);
        ranges.add(r);
        listeners.firePropertyChange("ranges", null, r);
        return r;
    }
    public void remove(ReferenceRange r) { ranges.remove(r); listeners.firePropertyChange("ranges", r, null); }
    public void setPrecision(double precision) { this.precision = precision; }
    public double getPrecision() { return precision; }
    /** Whether ranges keep to the axis' values (the axis' bounds are not known here: none). */
    public void setBounded(boolean bounded) { this.bounded = bounded; }
    public boolean isBounded() { return bounded; }
    public Double getMinimum() { return minimum; }
    public Double getMaximum() { return maximum; }
}
