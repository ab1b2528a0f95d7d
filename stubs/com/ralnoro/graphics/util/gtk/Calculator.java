/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.Calculator (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class Calculator extends com.ralnoro.graphics.util.gtk.NumericPipe {
    public com.ralnoro.graphics.util.gtk.InA inA;
    public com.ralnoro.graphics.util.gtk.InB inB;
    public com.ralnoro.graphics.util.gtk.InC inC;
    public Calculator() { }
    public Calculator(java.lang.String expression) { }
}
