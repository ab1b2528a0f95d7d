package com.ralnoro.smu.webinfpltfm.wip;

/** Stand-in for the platform class TableImporterInterface: only the members the factory-mining code calls. */
public interface TableImporterInterface {
}
