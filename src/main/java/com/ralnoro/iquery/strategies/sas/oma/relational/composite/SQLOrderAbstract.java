package com.ralnoro.iquery.strategies.sas.oma.relational.composite;

import com.ralnoro.iquery.metadata.business.DataItem;

/**
 * The sort direction that follows an ORDER BY column: it is written from the item's sort
 * direction.
 */
public abstract class SQLOrderAbstract extends SQLComponentAbstract
{
    private DataItem _item;

    public DataItem getItem()
    {
        return _item;
    }

    public void setItem(DataItem item)
    {
        _item = item;
    }
}
