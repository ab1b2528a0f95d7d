package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform class GetOutputVariablesResponse: only the members the factory-mining code calls. */
public class GetOutputVariablesResponse {
}
