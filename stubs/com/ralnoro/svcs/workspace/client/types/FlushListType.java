package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform class FlushListType: only the members the factory-mining code calls. */
public class FlushListType {
}
