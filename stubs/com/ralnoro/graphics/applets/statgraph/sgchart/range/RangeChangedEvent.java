/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class RangeChangedEvent {
    public RangeChangedEvent() { }
    public RangeChangedEvent(com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCReferenceLineOverlay a0, byte a1, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange a2, byte a3) { }
    public RangeChangedEvent(com.ralnoro.analytics.qc.statgraph.sgchart.overlays.QCReferenceLineOverlay a0, byte a1, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange a2, byte a3, com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange a4) { }
}
