package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Server;
import com.ralnoro.iquery.metadata.physical.Table;

import java.util.List;

/**
 * Stand-in for the platform query engine's table data source of an information map (outside code): the members the suite
 * calls (its id and label as a data source, the access path and server it is read through, its table and columns, and the
 * name by which SAS code names it).
 */
public interface DataSourceTable extends DataSource {
    AccessPath getAccessPath();
    AccessPath getAbstractAccessPath();
    Server getServer();
    Table getTable();
    List<Column> getColumns() throws MetadataException;
    List<QualifiedColumn> getQualifiedColumns() throws MetadataException;
    String getSasName() throws MetadataException;
    BusinessModel getBusinessModel();

    // ---- members used by the cycle's callers
    /** Points the data source's references to the old table at the new one. */
    void replaceResource(Table oldTable, Table newTable, BusinessModel baseModel, boolean forceReplace) throws MetadataException;

    /** Sets the table's access path (the table keeps a copy). */
    void setAccessPath(AccessPath path) throws MetadataException;
}
