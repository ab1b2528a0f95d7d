/*
 * Stand-in for the platform query engine's data source that is a relational query (com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery), a type that
 * 020's business model names; its query, model and columns.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Column;
import java.util.List;

public interface DataSourceRelationalQuery extends DataSourceTable { // a table-like data source
    BusinessQuery getBusinessQuery();

    BusinessModel getBusinessModel();

    List<Column> getColumns() throws MetadataException;

    List<QualifiedColumn> getQualifiedColumns() throws MetadataException;
}
