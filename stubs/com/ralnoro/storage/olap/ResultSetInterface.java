package com.ralnoro.storage.olap;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.storage.olap class of that name (outside code): the members that the risk mid tier calls. */
public interface ResultSetInterface {
    public default ResultSetMetadataInterface getResultSetMetadata() {
        return null;
    }
    public default Object getCells(long a0, long a1) {
        return null;
    }
    public default Object getFormattedCells(long a0, long a1) {
        return null;
    }
    public default Object getCellCount() {
        return null;
    }
}
