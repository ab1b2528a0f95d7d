package com.ralnoro.storage.olap;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.storage.olap class of that name (outside code): the members that the risk mid tier calls. */
public interface TupleElementInterface {
    public default boolean getUniqueLevelName() {
        return false;
    }
    public default String getLabel() {
        return null;
    }
    public default int getMinimumCoordinate() {
        return 0;
    }
    public default TupleElementType getType() {
        return null;
    }
    public default int getMaximumCoordinate() {
        return 0;
    }
    public default String getName() {
        return null;
    }
    public default int getSpan() {
        return 0;
    }
    public default int getSpanDepth() {
        return 0;
    }
    public default TupleInterface getTuple() {
        return null;
    }
    public default void setMinimumCoordinate(Object object0) {
    }
    public default void setMaximumCoordinate(Object object0) {
    }
}
