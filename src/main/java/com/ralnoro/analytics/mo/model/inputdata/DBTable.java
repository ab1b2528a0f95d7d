/*
 * Serializable holder for a table's name, its column list and its row list.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import java.util.List;

/**
 * A table read from the database: its name, columns and rows.
 */
public class DBTable implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String tableName;
    /**
     * Raw lists whose element types are not fixed here; the setters keep the list given, so later
     * changes to it show through the getters.
     */
    private List columns;
    private List rows;

    public String getTableName ()
    {
        return tableName;
    }

    public void setTableName (String tableName)
    {
        this.tableName = tableName;
    }

    public List getColumns ()
    {
        return columns;
    }

    public void setColumns (List columns)
    {
        this.columns = columns;
    }

    public List getRows ()
    {
        return rows;
    }

    public void setRows (List rows)
    {
        this.rows = rows;
    }

}
