package com.ralnoro.smu.webinfpltfm.wip;

/** Stand-in for the platform class AbstractDbImporterFactory: only the members the factory-mining code calls. */
public class AbstractDbImporterFactory {
}
