/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Start (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class Start {
    public int x;
    public int y;
    public Start() { }
}
