/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.util.EntryBounds (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.silk.util;

public class EntryBounds {
    public EntryBounds() { }
    public void put(java.lang.Object key, java.awt.Rectangle bounds) {  }
}
