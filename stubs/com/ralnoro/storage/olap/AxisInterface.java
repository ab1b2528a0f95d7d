package com.ralnoro.storage.olap;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.storage.olap class of that name (outside code): the members that the risk mid tier calls. */
public interface AxisInterface<T> {
    public default int getTupleCount() {
        return 0;
    }
    public default String[] getAxisHeaders() {
        return null;
    }
    public default TupleInterface getTuple(int a0) {
        return null;
    }
    public default TupleInterface[] getTuples(int a0, int a1) {
        return null;
    }
    public default String[] getUniqueLevelNames() {
        return null;
    }
    public default int getAxisNumber() {
        return 0;
    }
}
