/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.event.DrilldownEvent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.event;

public class DrilldownEvent {
    public DrilldownEvent() { }
    public DrilldownEvent(java.lang.String value) { }
    // ---- members used by the data-mining client's tree views
    public static final java.lang.String DRILLDOWN_KEY_MOUSE_EVENT = "MOUSE_EVENT";
    public static final java.lang.String DRILLDOWN_KEY_NODE_OBS_INDEX = "NODE_OBS_INDEX";
    private final java.util.Hashtable<java.lang.Object, java.lang.Object> drilldownContext = new java.util.Hashtable<java.lang.Object, java.lang.Object>();
    public java.util.Hashtable<java.lang.Object, java.lang.Object> getDrilldownContext() { return drilldownContext; }
}
