package com.ralnoro.analytics.factoryminer.migration.schema;

import com.ralnoro.util.UsageVersion;

/** 
 * This class contains known versions of the Factory Miner database.
 */
public class FcmrapiDbSchemaVersions {

    /**
     * Prevent instantiation of this library class.
     */
    private FcmrapiDbSchemaVersions() {
        // Throwing here stops reflective instantiation too; the class only holds version
        // constants.
        throw new AssertionError();
    }
    
    /** Database schema version 1.0.0. */
    public static final UsageVersion  VERSION_1_0_0    = new UsageVersion(1, 0, 0);

    /** Database schema version 2.0.0. */
    public static final UsageVersion  VERSION_2_0_0     = new UsageVersion(2, 0, 0);
}
