package com.ralnoro.storage.olap;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.storage.olap class of that name (outside code): the members that the risk mid tier calls. */
public interface ResultSetMetadataInterface {
    public default AxisInterface[] getAxes(int a0, int a1) {
        return null;
    }
}
