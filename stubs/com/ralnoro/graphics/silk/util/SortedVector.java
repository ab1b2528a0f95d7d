/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.util.SortedVector (not available): a small working replacement on Swing,
 * with only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.util;

/** A vector that keeps its elements in order of their text (ignoring case) while sorting is on. */
public class SortedVector extends java.util.Vector<Object> {
    private boolean sortingOn = true;
    public void setSortingOn(boolean on) { sortingOn = on; if (on) sort(); }
    public boolean isSortingOn() { return sortingOn; }
    public synchronized void addElement(Object o) {
        if (!sortingOn) { super.addElement(o); return; }
        int i = 0;
        while (i < size() && String.valueOf(elementAt(i)).compareToIgnoreCase(String.valueOf(o)) <= 0) i++;
        super.insertElementAt(o, i);
    }
    private synchronized void sort() {
        Object[] a = toArray();
        java.util.Arrays.sort(a, new java.util.Comparator<Object>() {
            public int compare(Object x, Object y) { return String.valueOf(x).compareToIgnoreCase(String.valueOf(y)); }
        });
        removeAllElements();
        for (Object o : a) super.addElement(o);
    }
}
