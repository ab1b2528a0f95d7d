package com.ralnoro.export.office.styles.impl;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.export.office.styles.impl class of that name (outside code): the members that the risk mid tier calls. */
public class Excel2010BuiltInCellStylesHelper {
    public static void removeStyleRecords(int a0) {
    }
    public static short getStyleIndex(int a0, String string1) {
        return (short) 0;
    }
    public static void recordStyle(int a0, String string1, short a2) {
    }
}
