package com.ralnoro.svcs.workspace.client;

/** Stand-in for the platform class FileServiceInterface: only the members the factory-mining code calls. */
public interface FileServiceInterface {
}
