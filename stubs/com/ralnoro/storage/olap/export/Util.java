package com.ralnoro.storage.olap.export;

import java.util.*;
import com.ralnoro.storage.olap.TupleElementInterface;

/** Stand-in for the platform's com.ralnoro.storage.olap.export class of that name (outside code): the members that the risk mid tier calls. */
public class Util {
    public static final String INVALID_MEASURE_ELEMENT_INDEX = "invalid.measure.element.index";
    public static int getMeasureElementIndex(TupleElementInterface[] tupleElementInterface0) {
        return 0;
    }
}
