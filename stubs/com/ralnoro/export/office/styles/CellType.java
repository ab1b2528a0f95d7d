package com.ralnoro.export.office.styles;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.export.office.styles class of that name (outside code): the members that the risk mid tier calls. */
public class CellType {
    public static final String ROW_COLUMN_HEADER = "row.column.header";
}
