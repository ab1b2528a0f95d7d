package com.ralnoro.iquery.dataretrieval.convenience.olap;

import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.TupleElementInterface;

import java.sql.ResultSet;

/**
 * Stand-in for the platform query engine's drill-through to detail (outside code): the detail rows
 * behind a cell come from the OLAP server, which is not here, so there are none (null).
 */
public class ShowDetail {

    public static ResultSet getDetailData(OLAPDataSetInterface data, TupleElementInterface[] tuples) {
        return null;
    }
}
