package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform class FileInfoStatusType: only the members the factory-mining code calls. */
public enum FileInfoStatusType {
    FILE_EXISTS
}
