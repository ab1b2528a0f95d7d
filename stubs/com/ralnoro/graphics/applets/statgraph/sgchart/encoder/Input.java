/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

public class Input {
    public Input() { }
    public void connectFrom(java.lang.Object source) {  }
    public com.ralnoro.graphics.util.gtk.GTKFormat getFormat() { return null; }
    public void setValue(java.lang.Object value) {  }
}
