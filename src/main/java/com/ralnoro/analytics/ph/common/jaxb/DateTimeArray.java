package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * An array value of a message: a date and time each element; no Val is a missing array.
 */
public class DateTimeArray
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
        protected List<XMLGregorianCalendar> item;

        public List<XMLGregorianCalendar> getItem()
        {
            if (item == null)
            {
                item = new ArrayList<XMLGregorianCalendar>();
            }
            return item;
        }
    }
}
