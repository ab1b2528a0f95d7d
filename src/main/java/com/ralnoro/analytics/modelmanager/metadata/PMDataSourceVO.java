package com.ralnoro.analytics.modelmanager.metadata;

/**
 * A data source of a performance monitor: the table (LIBRARY.TABLE), the date its data were collected and the label
 * of its report.
 */
public class PMDataSourceVO implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    public String dataSource;
    public java.util.Date collectionDate;
    public String reportLabel;

    public PMDataSourceVO() { }
}
