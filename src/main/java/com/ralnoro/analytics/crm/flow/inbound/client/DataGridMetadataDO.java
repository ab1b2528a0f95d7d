package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A column of a data grid: its name, type, data type, length and date-time format width.
 */
public class DataGridMetadataDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    /** The width of the date-time format (NLDATM) of a date-time column, as the data grid XML writes it. */
    public static final int DEFAULT_DATETIME_WIDTH = 22;

    private String _columnName;

    private String _columnType;

    private String _columnDataType;

    private Integer _columnLength;

    private Integer _dateTimeFormatWidth;

    public String getColumnName() {
        return _columnName;
    }

    public void setColumnName(String columnName) {
        _columnName = columnName;
    }

    public String getColumnType() {
        return _columnType;
    }

    public void setColumnType(String columnType) {
        _columnType = columnType;
    }

    public String getColumnDataType() {
        return _columnDataType;
    }

    public void setColumnDataType(String columnDataType) {
        _columnDataType = columnDataType;
    }

    public Integer getColumnLength() {
        return _columnLength;
    }

    public void setColumnLength(Integer columnLength) {
        _columnLength = columnLength;
    }

    public Integer getDateTimeFormatWidth() {
        return _dateTimeFormatWidth;
    }

    public void setDateTimeFormatWidth(Integer dateTimeFormatWidth) {
        _dateTimeFormatWidth = dateTimeFormatWidth;
    }
}
