/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.encoder;

public class Encoder {
    public Encoder() { }
    public com.ralnoro.graphics.util.gtk.ValueMap getValueMap() { return null; }
}
