package com.ralnoro.smu.webinfpltfm.wip;

/** Stand-in for the platform class ImportProfile: only the members the factory-mining code calls. */
public class ImportProfile {
}
