package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request on flow averages: all of them, or those of the ids given.
 */
public class FlowAverageTrackingRequestType
{
    protected boolean all;
    protected List<Long> id;

    public boolean isAll()
    {
        return all;
    }

    public void setAll(boolean value)
    {
        this.all = value;
    }

    public List<Long> getId()
    {
        if (id == null) {
            id = new ArrayList<Long>();
        }
        return id;
    }
}
