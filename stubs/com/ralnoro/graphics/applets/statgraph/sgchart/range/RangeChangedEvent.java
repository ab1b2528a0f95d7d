/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class RangeChangedEvent {
    public RangeChangedEvent() { }
    public RangeChangedEvent(com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCReferenceLineOverlay source, byte type, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange range, byte dimension) { }
    public RangeChangedEvent(com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCReferenceLineOverlay source, byte type, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange oldRange, byte dimension, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange newRange) { }
}
