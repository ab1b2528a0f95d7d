package com.ralnoro.smu.webinfpltfm.schema;

/** Stand-in for the platform class MigrationProfileParser: only the members the factory-mining code calls. */
public class MigrationProfileParser {
}
