package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform class LinesResponseType: only the members the factory-mining code calls. */
public class LinesResponseType {
}
