package com.ralnoro.svcs.workspace.client;

/** Stand-in for the platform class WorkspaceServiceInterface: only the members the factory-mining code calls. */
public interface WorkspaceServiceInterface {
}
