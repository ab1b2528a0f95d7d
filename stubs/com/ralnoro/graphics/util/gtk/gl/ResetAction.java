/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.ResetAction (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class ResetAction extends com.ralnoro.graphics.util.gtk.AResetAction {
    public ResetAction() { }
    public com.ralnoro.graphics.util.gl.Channel getChannel() { return null; }
}
