package com.ralnoro.util;

import java.util.*;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

/** Stand-in for the platform's com.ralnoro.util class of that name (outside code): the members that the risk mid tier calls. */
public class Util {
    public static boolean unequal(ResultSetMetadataInterface resultSetMetadataInterface0, ResultSetMetadataInterface resultSetMetadataInterface1) {
        return false;
    }
    public static boolean unequal(ResultSetInterface resultSetInterface0, ResultSetInterface resultSetInterface1) {
        return false;
    }
}
