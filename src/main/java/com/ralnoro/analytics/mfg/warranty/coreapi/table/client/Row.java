package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import java.util.List;

/**
 * Row.java
 */
public interface Row
{
    /**
     *
     * @return a RowKey instance containing keys by which this row can be uniquely distinguished
     */
    public RowKey getKey();

    /**
     * 
     * @return a list containing this row's values from its underlying table columns.
     *         Order of returned list elements will be the same as the element index given in the 
     *         underlying datasource.
     */
    public List getColumnValues();

    /**
     *
     * @return the number of columns in the underlying row
     */
    public int getNumColumns();

    /**
     * 
     * @return the old value of the cell
     */
    public Object setColumnValue(int columnIdx, Object val);
    
    /**
     * The read counterpart of setColumnValue, which returns the value it replaces.
     */
    public Object getColumnValue(int columnIdx);
}
