package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage type of a tuple element (outside code): the members that the risk mid tier calls. */
public enum TupleElementType {
    UNSPECIFIED, SUBTOTAL, TOTAL, MEASURE
}
