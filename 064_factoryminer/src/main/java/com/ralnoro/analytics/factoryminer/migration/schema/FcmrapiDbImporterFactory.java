/*
 * Chooses the importer for migrating records into a Factory Miner database by settling the target
 * and source schema versions held on the ImportProfile. When the profile has no target version, it
 * is read from the database through SchemaVersionReader and written back onto the profile. Only a
 * 2.0.0 target is accepted, and only a 1.0.0 or 2.0.0 source yields an FcmrapiDbImporter bound to
 * that same profile. Every other combination ends in a DbException.
 */
package com.ralnoro.analytics.factoryminer.migration.schema;

import com.ralnoro.analytics.factoryminer.migration.schema.version_2_0.FcmrapiDbImporter;
import com.ralnoro.smu.webinfpltfm.DbException;
import com.ralnoro.smu.webinfpltfm.wip.AbstractDbImporterFactory;
import com.ralnoro.smu.webinfpltfm.wip.DbImporterInterface;
import com.ralnoro.smu.webinfpltfm.wip.ImportProfile;
import com.ralnoro.util.UsageVersion;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Factory class for creating an appropriate database importer
 * class.
 */
public class FcmrapiDbImporterFactory extends AbstractDbImporterFactory {

    // Logger
    private static final Logger LOGGER = Logger.getLogger(FcmrapiDbImporterFactory.class);

    @Override
    public DbImporterInterface newDbImporter(final ImportProfile importProfile)
            throws DbException {
        // Checked first because every later step dereferences the profile.
        if (null == importProfile) {
            throw new DbException("null importProfile argument.");
        }

        UsageVersion toVersion = importProfile.getTargetSchemaVersion();
        
        // If the target database version has not been explicitly set, we must query the database
        // to discover the version.
        if (null == importProfile.getTargetSchemaVersion()) {
            // Reached only when the profile carries no target version; the reader returns null
            // when SCHEMA_INFO has no rows, which is rejected just below.
            toVersion = readSchemaVersionFromDatabase(importProfile.getDbConfig().getConnection(true));

            if (null == toVersion) {
                throw new DbException(
                        "Unable to determine schema version for the target database.");
            }

            // Storing the discovered version on the profile means a later call with the same
            // profile does not query the database again.
            importProfile.setTargetSchemaVersion(toVersion);
        }

        UsageVersion fromVersion = importProfile.getSourceSchemaVersion();

        // The schema we are migrating to must match FcmrapiDbSchemaVersions.VERSION_2_0_0.
        if (0 != FcmrapiDbSchemaVersions.VERSION_2_0_0.compareTo(toVersion)) {
            // For example, a target read as 1.0.0 fails here even though a 1.0.0 source would be
            // accepted below.
            throw new DbException("Unable to import records into the database whose schema version is " +
                toVersion.toString() + " since this database migration utility is intended for use with " +
                "a database whose schema version is " + FcmrapiDbSchemaVersions.VERSION_2_0_0.toString() + '.');
        }

        // Migrate from version 1_0_0 or 2_0_0 to version 2_0_0
        if (0 == FcmrapiDbSchemaVersions.VERSION_1_0_0.compareTo(fromVersion) ||
              0 == FcmrapiDbSchemaVersions.VERSION_2_0_0.compareTo(fromVersion)) {

            FcmrapiDbImporter importer = new FcmrapiDbImporter();
            // The importer gets the same profile, including any target version filled in above.
            importer.setImportProfile(importProfile);
            return importer;
        } else {
            throw new DbException("An implementation is not available to migrate from a database " +
                "whose schema version is " + fromVersion.toString() + '.');
        }
    }

    @Override
    public UsageVersion readSchemaVersionFromDatabase(
            final Connection connection)
            throws DbException {
        SchemaVersionReader schemaVersionReader = new SchemaVersionReader();

        // A failed version query comes back as 1.0.0 rather than an exception, so a database
        // without the version table is treated as the oldest schema.
        UsageVersion usageVersion = schemaVersionReader.getSchemaVersion(connection);
        LOGGER.info("Database schema version is: " + usageVersion);
        return usageVersion;
    }

}
