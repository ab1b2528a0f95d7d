package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSourceTable;

/**
 * A data security broker: the row filter that the current user's rights put on a table.
 */
public interface DataSecurityInterface {

    /**
     * The WHERE condition that limits the table's rows to those the user may read: blank where no row is
     * held back, null where none may be read.
     */
    String getDataFilter(DataSourceTable table) throws MetadataException;
}
