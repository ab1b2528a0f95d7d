package com.ralnoro.storage.olap.embedded;

import java.util.*;
import com.ralnoro.storage.olap.ResultSetInterface;

/** Stand-in for the platform's com.ralnoro.storage.olap.embedded class of that name (outside code): the members that the risk mid tier calls. */
public class OLAPDataSet {
    public OLAPDataSet() {
    }
    public OLAPDataSet(ResultSetInterface resultSet0) {
    }
}
