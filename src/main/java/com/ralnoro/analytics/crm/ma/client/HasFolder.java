package com.ralnoro.analytics.crm.ma.client;

/**
 * A data object that is placed in a folder.
 */
public interface HasFolder {

    FolderDO getFolder();

    void setFolder(FolderDO folder);
}
