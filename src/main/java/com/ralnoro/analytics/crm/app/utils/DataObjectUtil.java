/*
 * Copies data objects with clone; the list form returns a new ArrayList holding clones in the same
 * order, or an empty list for null.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataObjectUtil
{
    public static Object copyDataObject(BaseDO data)
    {
        try
        {
            return data.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // A clone failure is logged, then rethrown unchecked, which also stops a list copy
            // part way.
            AppLog.logError("Copy data object failed.", e);
            throw new IllegalArgumentException("Copy data object failed.");
        }
    }

    public static List copyDataObjectList(List list)
    {
        List rval = new ArrayList();
        if (list != null)
        {
            Iterator iter = list.iterator();
            while (iter.hasNext())
            {
                // Each element must be a BaseDO, or the cast throws ClassCastException.
                BaseDO data = (BaseDO)iter.next();
                rval.add(copyDataObject(data));
            }
        }
        return rval;
    }
}
