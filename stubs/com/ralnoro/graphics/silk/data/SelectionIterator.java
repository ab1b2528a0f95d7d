/* Stand-in for the platform's selection iterator (com.ralnoro.graphics.silk.data.SelectionIterator), HAND
 * written: walks the selected observations in order. */
package com.ralnoro.graphics.silk.data;

import java.util.BitSet;

public class SelectionIterator {
    private final BitSet selected;
    private int next;

    public SelectionIterator() { this(new BitSet()); }

    public SelectionIterator(BitSet selected) {
        this.selected = (BitSet) selected.clone();
        this.next = this.selected.nextSetBit(0);
    }

    public boolean hasMoreSelections() { return next >= 0; }

    public int nextSelectedIndex() {
        int i = next;
        next = selected.nextSetBit(next + 1);
        return i;
    }
}
