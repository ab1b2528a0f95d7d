package com.ralnoro.analytics.riskhp.mid.export.servlet.style;

/** List the cell (or zone) in an excel spreadsheet
 * that require a special display format
 */
public enum CellType {
    /** Column Header, Row Header intersection cell */
    ROW_COLUMN_HEADER,
    /** Column header cell */
    COLUMN_HEADER,
    /** Row header cell */
    ROW_HEADER
}
