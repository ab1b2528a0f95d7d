package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * An array of tables in a message; no Val is a missing array.
 */
public class TableArray
{
    protected Val val;

    public Val getVal()
    {
        return val;
    }

    public void setVal(Val value)
    {
        this.val = value;
    }

    /**
     * The array's tables.
     */
    public static class Val
    {
        protected List<TableType> item;

        public List<TableType> getItem()
        {
            if (item == null)
            {
                item = new ArrayList<TableType>();
            }
            return item;
        }
    }
}
