package com.ralnoro.storage.olap.export;

import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;

/** Stand-in for the platform's OLAP export helper (outside code): the members that the risk mid tier calls. */
public class Util {
    public static final int INVALID_MEASURE_ELEMENT_INDEX = -1;

    /** The index of the tuple's measure element, or INVALID_MEASURE_ELEMENT_INDEX where it has none. */
    public static int getMeasureElementIndex(TupleElementInterface[] elements) throws OLAPException {
        for (int i = 0; elements != null && i < elements.length; i++) {
            if (elements[i] != null && elements[i].getType() == TupleElementType.MEASURE) {
                return i;
            }
        }
        return INVALID_MEASURE_ELEMENT_INDEX;
    }
}
