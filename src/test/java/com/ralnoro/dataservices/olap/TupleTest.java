/*
 * Checks that a Tuple renumbers its elements' own indexes after a removal, and that setElements
 * puts new elements in place of a range and hands the replaced element's minimum coordinate to the
 * new one.
 */
package com.ralnoro.dataservices.olap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnoro.storage.olap.TupleElementInterface;

import org.junit.jupiter.api.Test;

/** A tuple keeps its elements in order, each knowing its own position. */
public class TupleTest {

    @Test
    void elementsKeepTheirPositionsAfterARemoval() throws Exception {
        TupleElement a = new TupleElement("A"), b = new TupleElement("B"), c = new TupleElement("C"), d = new TupleElement("D");
        Tuple tuple = new Tuple(new TupleElementInterface[] { a, b, c, d });

        // Removing index 0 moves B, C and D from 1, 2 and 3 down to 0, 1 and 2.
        tuple.removeElement(0);

        assertEquals(0, b.getTupleElementIndex());
        assertEquals(1, c.getTupleElementIndex());
        assertEquals(2, d.getTupleElementIndex());
    }

    @Test
    void setElementsReplacesTheElementsInItsRange() throws Exception {
        TupleElement b = new TupleElement("B"), x = new TupleElement("X");
        b.setMinimumCoordinate(4);
        Tuple tuple = new Tuple(new TupleElementInterface[] { new TupleElement("A"), b });

        // Replacing the range 1 to 2 with one element swaps B for X, so the depth stays 2 and X
        // takes B's minimum coordinate, 4.
        tuple.setElements(1, 2, new TupleElementInterface[] { x });

        assertEquals(2, tuple.getTupleDepth());
        assertSame(x, tuple.getElement(1));
        assertEquals(4, x.getMinimumCoordinate());
    }
}
