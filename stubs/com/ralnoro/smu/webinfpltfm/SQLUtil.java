package com.ralnoro.smu.webinfpltfm;

/** Stand-in for the platform class SQLUtil: only the members the factory-mining code calls. */
public class SQLUtil {
}
