/*
 * Stand-in for the platform query engine's column of a table (com.ralnoro.iquery.metadata.physical.Column), as a table
 * data source lists them; its table, SAS name, type, format and keys.
 */
package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.MetadataException;
import java.util.List;

public interface Column extends PhysicalResource, com.ralnoro.iquery.metadata.expr.ExpressionInterface {
    Table getOwningTable() throws MetadataException;

    Table getTable();

    /** The name by which SAS code names the column. */
    String getSasName() throws MetadataException;

    /** The name of the column in its database. */
    String getDbmsName() throws MetadataException;

    String getSasType() throws MetadataException;

    String getSasFormat() throws MetadataException;

    /** The table's keys that hold the column. */
    List<Key> getKeys() throws MetadataException;

    int getExpressionType();

    // ---- members the physical models override
    /** Whether the column is part of a unique key, a primary key, a foreign key or an index of its table. */
    boolean isUniqueKey() throws MetadataException;

    boolean isPrimaryKey() throws MetadataException;

    boolean isForeignKey() throws MetadataException;

    boolean isIndex() throws MetadataException;

    int getSasLength() throws MetadataException;
}
