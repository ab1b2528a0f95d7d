/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.ABuildAction (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class ABuildAction extends com.ralnoro.graphics.util.gtk.Action {
    public ABuildAction() { }
}
