/* Stand-in for the platform graphics library class com.ralnoro.graphics.common.attrmap.RangeAttrMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.common.attrmap;

public class RangeAttrMapper extends com.ralnoro.graphics.common.attrmap.AttrMapper {
    public com.ralnoro.graphics.util.gtk.ColorPipe color;
    public java.lang.Object variable;
    public RangeAttrMapper() { }
    public java.lang.String createColorMapper(double min, double max, boolean flag, com.ralnoro.text.SASFormat format) { return null; }
    public java.lang.String createColorMapper(java.lang.Object min, java.lang.Object max, boolean flag) { return null; }
    public com.ralnoro.graphics.util.attrmap.RangeColorMapper getRangeColorMapper() { return null; }
    public void setTransparency(java.lang.Object transparency) {  }
}
