/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.gl.NetworkRoot (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk.gl;

public class NetworkRoot extends com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HiliteNetworkRoot {
    public NetworkRoot() { }
    public NetworkRoot(com.ralnoro.graphics.util.gl.Channel channel) { }
    public void addElement(java.lang.Object element) {  }
    public void draw(com.ralnoro.graphics.util.gl.Channel channel, boolean callHighlightDraw) {  }
    public com.ralnoro.graphics.util.gl.Channel getChannel() { return null; }
    public void removeAllElements() {  }
    public void removeElement(com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCLineConnector connector) {  }
}
