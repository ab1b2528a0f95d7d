package com.ralnoro.services.information;

/** Stand-in for the platform's UserFolderType: the kinds of the folders of a user. */
public enum UserFolderType {
    MYFOLDER
}
