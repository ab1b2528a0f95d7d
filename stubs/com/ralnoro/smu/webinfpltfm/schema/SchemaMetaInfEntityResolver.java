package com.ralnoro.smu.webinfpltfm.schema;

/** Stand-in for the platform class SchemaMetaInfEntityResolver: only the members the factory-mining code calls. */
public class SchemaMetaInfEntityResolver {
}
