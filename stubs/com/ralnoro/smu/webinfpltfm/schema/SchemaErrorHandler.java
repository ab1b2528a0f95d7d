package com.ralnoro.smu.webinfpltfm.schema;

/** Stand-in for the platform class SchemaErrorHandler: only the members the factory-mining code calls. */
public class SchemaErrorHandler {
}
