/*
 * Stand-in for the platform query engine's table of a data server (com.ralnoro.iquery.metadata.physical.Table), a type that
 * 020's business model names; its columns and SAS name.
 */
package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.MetadataException;
import java.util.List;

public interface Table extends PhysicalResource {
    List<Column> getColumns() throws MetadataException;

    String getSasName() throws MetadataException;

    // ---- members used by the cycle's callers
    RelationalSchema getRelationalSchema() throws MetadataException;

    // ---- members used by the cycle's callers
    /** The table's data set options as they are written after its name (empty where it has none). */
    String getDataSetOptionsAsString() throws MetadataException;

    /** The table's name in its database. */
    String getDbmsName() throws MetadataException;
}
