package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.FilterFactory (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class FilterFactory {
    public FilterFactory() { }
    public static com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface getDataSourceFilter(java.lang.Object a0) { return null; }
}
