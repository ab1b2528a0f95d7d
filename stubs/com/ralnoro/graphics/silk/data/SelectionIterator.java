package com.ralnoro.graphics.silk.data;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.data.SelectionIterator (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class SelectionIterator {
    public SelectionIterator() { }
    public boolean hasMoreSelections() { return false; }
    public int nextSelectedIndex() { return 0; }
}
