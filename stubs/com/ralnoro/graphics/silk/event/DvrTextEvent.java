/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.event.DvrTextEvent (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.event;

public class DvrTextEvent {
    public DvrTextEvent() { }
}
