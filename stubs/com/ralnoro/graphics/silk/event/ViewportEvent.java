/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.event.ViewportEvent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.event;

public class ViewportEvent {
    public double xMax;
    public double xMin;
    public ViewportEvent() { }
}
