package com.ralnoro.svcs.workspace.client;

/** Stand-in for the platform class FilerefServiceInterface: only the members the factory-mining code calls. */
public interface FilerefServiceInterface {
}
