/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.attrs.TextAttrs (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

public class TextAttrs {
    public TextAttrs() { }
    public void setColor(java.awt.Color color) {  }
    public void setFont(java.awt.Font font) {  }
}
