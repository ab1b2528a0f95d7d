package com.ralnoro.export.office;

/** Stand-in for the platform's Office export information of one column (outside code): the members that the risk mid tier calls. */
public class DataItemExportInfo {
    /** The Excel number format of the column. */
    public String excelFormat;
    public boolean exportAsTextIfCustomFormatted;
    /** The column's own format, or null. */
    public Object format;
    /** The column's java.sql.Types data type, -1 for text. */
    public int dataType;
}
