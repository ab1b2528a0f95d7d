package com.ralnoro.smu.webinfpltfm.wip;

/** Stand-in for the platform class DbImporterInterface: only the members the factory-mining code calls. */
public interface DbImporterInterface {
}
