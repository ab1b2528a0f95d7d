package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

public interface RowKey
{
    /**
     * 
     * @return the table column names that make up this RowKey instance's item
     */
    public String[] getColumnNames();

    /**
     *
     * @param columnName the name of the column which is part of a multi-column key
     *
     * @return the value of the specified column which is part of the multi-column that
     *         make-up this RowKey instance's item
     */
    public Object getColumnValue(String columnName);

    /**
     *
     * @param columnIdx the index of the column which is part of a multi-column key
     */
    public Object getColumnValue(int columnIdx);

    /**
     * @return  the number of items in this key
     */
    public int size();

    /**
     * Redeclared because keys identify rows and are passed to getPage as a start position.
     * Implementations must keep equals and hashCode consistent.
     */
    public boolean equals(Object obj);

    public int hashCode();
}
