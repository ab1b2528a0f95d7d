/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.BuildAction (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class BuildAction extends com.ralnoro.graphics.util.gtk.ABuildAction {
    public BuildAction() { }
    public static com.ralnoro.graphics.util.gtk.gl.BuildAction castBuildAction(com.ralnoro.graphics.util.gtk.ABuildAction buildAction) { return null; }
    public com.ralnoro.graphics.util.gl.Channel getChannel() { return null; }
    public int getValueIndex() { return 0; }
    public boolean isUseNameStack() { return false; }
}
