package com.ralnoro.iquery.strategies.sas.oma.relational.composite;

import com.ralnoro.iquery.metadata.business.DataItem;

/**
 * A column of a clause: the data item it stands for and the text that refers to it (the column
 * reference, which writeSQL returns unless a subclass writes more).
 */
public abstract class SQLColumnAbstract extends SQLComponentAbstract
{
    private DataItem _item;
    private String _columnReference;

    public DataItem getItem()
    {
        return _item;
    }

    public void setItem(DataItem item)
    {
        _item = item;
    }

    public String getColumnReference()
    {
        return _columnReference;
    }

    public void setColumnReference(String columnReference)
    {
        _columnReference = columnReference;
    }

    public String writeSQL()
    {
        return (_columnReference == null) ? "" : _columnReference;
    }

    public String toString()
    {
        return getClass().getName() + ": item=" + (_item == null ? null : _item.getResultSetID())
            + ", columnReference=" + _columnReference;
    }
}
