/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.event.RedrawEvent (not available): a request to redraw, from its source. */
package com.ralnoro.graphics.silk.event;

public class RedrawEvent extends java.util.EventObject {
    public RedrawEvent(Object source) { super(source); }
}
