package com.ralnoro.analytics.crm.ma.client;

/**
 * The phases of the migration of an environment whose status is recorded (campaigns, then
 * diagrams).
 */
public enum MigrationPhase {
    CAMPAIGNS,
    DIAGRAMS
}
