/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.Action (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class Action {
    public Action() { }
    public java.lang.Object getGraphicsContext() { return null; }
}
