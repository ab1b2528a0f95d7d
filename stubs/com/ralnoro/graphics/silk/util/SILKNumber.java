package com.ralnoro.graphics.silk.util;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.SILKNumber (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SILKNumber {
    public SILKNumber() { }
}
