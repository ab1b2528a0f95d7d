package com.ralnoro.services.information;

/** Stand-in for the platform class UserFolderType: only the members the factory-mining code calls. */
public enum UserFolderType {
    MYFOLDER
}
