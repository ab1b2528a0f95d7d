// Stand-in for the platform query engine's OLAP helpers for queries (com.ralnoro.iquery.util.BusinessQueryOLAPUtil): the
// member the risk client calls.
package com.ralnoro.iquery.util;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;

public class BusinessQueryOLAPUtil {
    /** The dimension of a hierarchy item: the stand-in's items name none, so the item's label is its dimension. */
    public static String getDimensionName(DataSelection selection, DataItem item) {
        return item.getLabel();
    }

    /**
     * The type of the dimension of an item of an OLAP model (the codes of the physical dimensions: 0 time,
     * 1 measures, 2 standard, 4 geographic): the stand-in's items name no dimension, so no type (-1).
     */
    public static int getDimensionType(com.ralnoro.iquery.metadata.business.BusinessModel model, Object item)
        throws com.ralnoro.iquery.metadata.MetadataException {
        return -1;
    }
}
