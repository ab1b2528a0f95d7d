package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * An array value of a message: a Boolean each element; no Val is a missing array.
 */
public class BooleanArray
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
     * The array's elements.
     */
    public static class Val
    {
        protected List<java.lang.Boolean> item;

        public List<java.lang.Boolean> getItem()
        {
            if (item == null)
            {
                item = new ArrayList<java.lang.Boolean>();
            }
            return item;
        }
    }
}
