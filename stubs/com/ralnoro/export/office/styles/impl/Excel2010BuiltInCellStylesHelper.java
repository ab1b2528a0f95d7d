package com.ralnoro.export.office.styles.impl;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the platform's record of the built-in cell styles created in each workbook (outside code): style indexes by workbook hash and style name. */
public class Excel2010BuiltInCellStylesHelper {
    private static final Map<Integer, Map<String, Short>> RECORDS = new HashMap<Integer, Map<String, Short>>();

    public static synchronized void removeStyleRecords(int workbookHash) {
        RECORDS.remove(Integer.valueOf(workbookHash));
    }

    /** The recorded index, -1 where none is recorded. */
    public static synchronized short getStyleIndex(int workbookHash, String styleName) {
        Map<String, Short> styles = RECORDS.get(Integer.valueOf(workbookHash));
        Short index = styles != null ? styles.get(styleName) : null;
        return index != null ? index.shortValue() : (short) -1;
    }

    public static synchronized void recordStyle(int workbookHash, String styleName, short styleIndex) {
        Map<String, Short> styles = RECORDS.get(Integer.valueOf(workbookHash));
        if (styles == null) {
            styles = new HashMap<String, Short>();
            RECORDS.put(Integer.valueOf(workbookHash), styles);
        }
        styles.put(styleName, Short.valueOf(styleIndex));
    }
}
