package com.ralnoro.storage.olap;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.storage.olap class of that name (outside code): the members that the risk mid tier calls. */
public interface TupleInterface {
    public default TupleElementInterface[] getElements(int a0, int a1) {
        return null;
    }
    public default Object getAxis() {
        return null;
    }
    public default int getTupleDepth() {
        return 0;
    }
    public default Object getElement(int a0) {
        return null;
    }
}
