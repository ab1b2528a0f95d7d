package com.ralnoro.analytics.factoryminer.migration.schema;

import com.ralnoro.smu.webinfpltfm.DbException;
import com.ralnoro.util.UsageVersion;

import java.sql.Connection;

/**
 * Interface used within FcmrapiDbImporterFactory to get the version of an FcmrapiDb schema.
 */
public interface SchemaVersionReaderInterface {

    /**
     * Reads the schema version information from an FcmrapiDb database.
     * @param connection   JDBC connection.
     * @return the schema version.
     * @throws DbException if the current schema version cannot be read.
     */
    UsageVersion getSchemaVersion(final Connection connection) throws DbException;
}
