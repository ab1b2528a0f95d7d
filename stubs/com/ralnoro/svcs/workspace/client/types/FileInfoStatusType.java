package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's FileInfoStatusType: whether a file exists. */
public enum FileInfoStatusType {
    FILE_EXISTS, FILE_DOES_NOT_EXIST, NOT_AUTHORIZED, NO_FILE
}
