package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of an event or of its response: its named values.
 */
public class Body
{
    protected List<DataType> data;

    public List<DataType> getData()
    {
        if (data == null)
        {
            data = new ArrayList<DataType>();
        }
        return data;
    }

    public boolean isSetData()
    {
        return data != null && !data.isEmpty();
    }
}
