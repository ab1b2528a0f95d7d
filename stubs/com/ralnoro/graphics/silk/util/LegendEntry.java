/* Part of the stand-in for the platform's legends, HAND written: one entry, its text and symbols. */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.BandStyleInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;

public class LegendEntry implements LegendEntryInterface {
    private Object value;
    private final MarkerStyleInterface marker;
    private final LineStyleInterface line;

    public LegendEntry(Object value, MarkerStyleInterface marker, LineStyleInterface line) {
        this.value = value;
        this.marker = marker != null ? marker : new MarkerAttrib();
        this.line = line;
    }

    public BandStyleInterface getSymbolBandStyle() { return null; }
    public LineStyleInterface getSymbolLineStyle() { return line; }
    public MarkerStyleInterface getSymbolMarkerStyle() { return marker; }
    public String getValue() { return value == null ? null : value.toString(); }
    public Object getValueObject() { return value; }
    public void setValue(Object v) { value = v; }
}
