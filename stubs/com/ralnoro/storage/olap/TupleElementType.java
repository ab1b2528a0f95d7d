package com.ralnoro.storage.olap;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.storage.olap class of that name (outside code): the members that the risk mid tier calls. */
public class TupleElementType {
    public static final String UNSPECIFIED = "unspecified";
    public static final String SUBTOTAL = "subtotal";
    public static final String TOTAL = "total";
    public static final String MEASURE = "measure";
}
