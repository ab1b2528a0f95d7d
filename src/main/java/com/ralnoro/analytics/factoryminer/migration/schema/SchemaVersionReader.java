/*
 * Determines a database's schema version by running one query against SCHEMA_INFO and reading the
 * first column of the first row as the major number. A failing query is reported as version 1.0.0
 * rather than as an error, while a table with no rows yields null.
 */
package com.ralnoro.analytics.factoryminer.migration.schema;

import com.ralnoro.smu.webinfpltfm.DbException;
import com.ralnoro.smu.webinfpltfm.SQLUtil;
import com.ralnoro.util.UsageVersion;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Reads the schema version information from an FcmrapiDb database.
 */
public class SchemaVersionReader implements SchemaVersionReaderInterface {


    // Query for retrieving the schema version.
    private static final String       SELECT_SCHEMA_VERSION = "SELECT SCHEMA_VERSION FROM SCHEMA_INFO";

    private static final Logger       logger                = Logger.getLogger(SchemaVersionReader.class);

    @Override
    public UsageVersion getSchemaVersion(final Connection connection)
            throws DbException {

        UsageVersion usageVersion = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try {
            logger.info("Querying the database schema version using: " + SELECT_SCHEMA_VERSION);
            statement = connection.createStatement();
            resultSet = statement.executeQuery(SELECT_SCHEMA_VERSION);

            if (resultSet.next()) {
                final int schemaVersion = resultSet.getInt(1);
                // An integer 2 in SCHEMA_VERSION becomes 2.0.0; minor and patch are always zero,
                // and any rows after the first are ignored.
                usageVersion = new UsageVersion(schemaVersion, 0, 0);
                logger.info("Target database [schemaVersion=" + usageVersion.toString() + ']');
            }
        } catch (SQLException e) {
            // Assume the schema version table does not exist and report
            // the oldest schema version instead.
            usageVersion = new UsageVersion(1, 0, 0);
            // Returning from the catch still runs the finally block, so the statement and any
            // result set are closed.
            return usageVersion;
        } finally {
            try {
                SQLUtil.closeResultSet(resultSet);
            } finally {
                // The nested finally closes the statement even if closing the result set throws.
                SQLUtil.closeStatement(statement);
            }
        }

        // Return the schema version.
        return usageVersion;
    }
}
