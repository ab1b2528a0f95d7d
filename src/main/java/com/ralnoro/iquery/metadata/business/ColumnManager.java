package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.Column;

import java.util.Collection;
import java.util.List;

/**
 * Says which physical columns of a data source table the table keeps and which it omits, and whether a
 * column new in the physical table is kept by itself.
 */
public interface ColumnManager extends Cloneable {

    /** The physical columns added to and removed from a table when its column manager was set. */
    interface ColumnManagerResults {

        Collection getAddedColumns();

        Collection getRemovedColumns();
    }

    DataSourceTable getDataSource();

    boolean getAutoKeepNewColumns() throws MetadataException;

    void setAutoKeepNewColumns(boolean autoKeep) throws MetadataException;

    void keep(Column column) throws MetadataException;

    void keep(Collection columns) throws MetadataException;

    void omit(Column column) throws MetadataException;

    void omit(Collection columns) throws MetadataException;

    /** The columns kept (physical columns). */
    List getKeptColumns();

    /** The columns omitted (physical columns). */
    List getOmittedColumns();

    /** Forgets an omitted column (one no longer in the physical table). */
    void deleteOmittedColumn(Column column) throws MetadataException;

    Object clone() throws CloneNotSupportedException;
}
