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

        tuple.removeElement(0);

        assertEquals(0, b.getTupleElementIndex());
        assertEquals(1, c.getTupleElementIndex());
        assertEquals(2, d.getTupleElementIndex());
    }

    @Test
    void insertedElementsCanBeReadBack() throws Exception {
        TupleElement x = new TupleElement("X");
        Tuple tuple = new Tuple(new TupleElementInterface[] { new TupleElement("A"), new TupleElement("B") });

        tuple.setElements(0, 0, new TupleElementInterface[] { x });

        assertEquals(3, tuple.getTupleDepth());
        assertSame(x, tuple.getElement(0));
        assertEquals("B", tuple.getElement(2).getName());
    }
}
