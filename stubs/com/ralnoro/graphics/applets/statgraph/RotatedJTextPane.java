/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.RotatedJTextPane (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph;

public class RotatedJTextPane extends java.awt.Component {
    public RotatedJTextPane() { }
    public void setOpaque(boolean opaque) {  }
    public void setText(java.lang.String text) {  }
}
