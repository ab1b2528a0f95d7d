/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.NumericPipedFormat (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class NumericPipedFormat extends com.ralnoro.graphics.util.gtk.StringPipe {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public NumericPipedFormat() { }
    public void setFormat(com.ralnoro.graphics.util.gtk.GTKFormat format) {  }
}
