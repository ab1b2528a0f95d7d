package com.ralnoro.smu.webinfpltfm.schema;

/** Stand-in for the platform class MigrationProfileParserInterface: only the members the factory-mining code calls. */
public interface MigrationProfileParserInterface {
}
