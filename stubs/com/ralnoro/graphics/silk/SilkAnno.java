/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.SilkAnno (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk;

public class SilkAnno {
    public SilkAnno() { }
    public void draw(java.awt.Graphics2D g) {  }
    public void setActionMode(int mode) {  }
    public void setCurrentGraphID(java.lang.String graphId) {  }
    public void setDataBoundingBox(java.awt.Rectangle box, java.lang.String graphId) {  }
    public void setStyle(com.ralnoro.graphics.styles.Style style) {  }
    public void setTransform(com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart chart, java.lang.String graphId) {  }
}
