/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.attrmap.RangeColorMapper (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.attrmap;

public class RangeColorMapper {
    public RangeColorMapper() { }
    public com.ralnoro.graphics.util.attrmap.Range[] getFullRanges(double transparency) { return null; }
    public java.lang.String getLabel(java.lang.Object value) { return null; }
    public com.ralnoro.graphics.util.attrmap.MappedMarkerAttrs getMappedMarkerAttrs(java.lang.String value) { return null; }
}
