/* Stand-in for the platform graphics library class com.ralnoro.graphics.util.gtk.MissingValueException (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.util.gtk;

public class MissingValueException extends java.lang.RuntimeException {
    public MissingValueException() { }
    public com.ralnoro.graphics.util.gtk.MissingValue getMissingValue() { return null; }
}
