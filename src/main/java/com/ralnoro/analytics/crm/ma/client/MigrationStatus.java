package com.ralnoro.analytics.crm.ma.client;

/**
 * The status of a migration phase of an environment.
 */
public enum MigrationStatus {
    NOT_STARTED,
    COMPLETED_SUCCESS
}
