/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.SilkAnno (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk;

public class SilkAnno {
    public SilkAnno() { }
    public void draw(java.awt.Graphics2D a0) {  }
    public void setActionMode(int a0) {  }
    public void setCurrentGraphID(java.lang.String a0) {  }
    public void setDataBoundingBox(java.awt.Rectangle a0, java.lang.String a1) {  }
    public void setStyle(com.ralnoro.graphics.styles.Style a0) {  }
    public void setTransform(com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart a0, java.lang.String a1) {  }
}
