/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.StringPipedFormat (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class StringPipedFormat extends com.ralnoro.graphics.util.gtk.StringPipe {
    public com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Input input;
    public java.lang.Object value;
    public StringPipedFormat() { }
    public void setFormat(java.lang.Object format) {  }
}
