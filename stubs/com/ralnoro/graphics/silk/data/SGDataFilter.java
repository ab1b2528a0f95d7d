package com.ralnoro.graphics.silk.data;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.data.SGDataFilter (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SGDataFilter implements com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface {
    public SGDataFilter() { }
}
