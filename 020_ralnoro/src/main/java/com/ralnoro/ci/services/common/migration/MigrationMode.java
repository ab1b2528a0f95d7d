package com.ralnoro.ci.services.common.migration;

public class MigrationMode {
}
