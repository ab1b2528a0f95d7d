/*
 * Stand-in for the platform query engine's column of a data source (com.ralnoro.iquery.metadata.business.QualifiedColumn),
 * as a table data source lists them; its data source, column, table, and the SAS name, type, length and format.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Table;

public interface QualifiedColumn extends ModelItemWithIdentity, com.ralnoro.iquery.metadata.expr.ExpressionInterface { // an expression
    /** The data source that holds the column. */
    DataSourceTable getDataSource();

    Column getColumn();

    Table getOwningTable() throws MetadataException;

    String getSasName() throws MetadataException;

    String getSasType() throws MetadataException;

    int getSasLength() throws MetadataException;

    String getSasFormat() throws MetadataException;

    // ---- members used by the cycle's callers
    /** Points the column's references to the old resource at the new one. */
    void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,
            boolean recursive) throws MetadataException;
}
