package com.ralnoro.storage.olap;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.storage.olap class of that name (outside code): the members that the risk mid tier calls. */
public class OLAPUtil {
    public static long calculateCellOrdinal(ResultSetMetadataInterface resultSetMetadataInterface0, int[] a1) {
        return 0L;
    }
    public static void calculateTupleCoordinates(ResultSetMetadataInterface resultSetMetadataInterface0, int a1) {
    }
}
