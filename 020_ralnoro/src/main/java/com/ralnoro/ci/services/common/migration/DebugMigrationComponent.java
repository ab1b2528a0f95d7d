package com.ralnoro.ci.services.common.migration;

public interface DebugMigrationComponent {
}
