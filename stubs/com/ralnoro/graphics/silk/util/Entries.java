/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.Entries (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class Entries {
    public Entries() { }
    public int size() { return 0; }
}
