package com.ralnoro.iquery.strategies.sas.oma;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.expr.FractionOfTotalExpression;

/**
 * Tells the items whose values are a fraction (a percent) of a total.
 */
public class FractionOfTotalUtil
{
    /** Whether the item (or the item it refers to) is a fraction of a total. */
    public static boolean isFractionOfTotalItem(DataItem item)
    {
        for (DataItem current = item; current != null;
             current = (current instanceof DataItemReference) ? ((DataItemReference) current).getBaseDataItem() : null)
        {
            if (current.getExpression() instanceof FractionOfTotalExpression)
                return true;
        }
        return false;
    }
}
