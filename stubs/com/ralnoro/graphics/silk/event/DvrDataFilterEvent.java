/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.event.DvrDataFilterEvent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.event;

public class DvrDataFilterEvent {
    public int type;
    public DvrDataFilterEvent() { }
    public java.lang.Object oldValue;
    public DvrDataFilterEvent(int type) { this.type = type; }
    // ---- members used by the warranty client
    /** The filter whose data changed. */
    public com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface source;
}
