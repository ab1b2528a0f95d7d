package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

import java.util.Map;

/**
 * An object that a folder of an information map can hold: it can be moved or copied into another folder.
 */
public interface FolderItem {

    /** Moves the item into the folder. */
    void moveTo(MapFolder newParent) throws MetadataException;

    /** Copies the item into the folder; the map from each item copied to its copy. */
    Map<FolderItem, FolderItem> copyTo(MapFolder newParent, boolean recursive) throws MetadataException;
}
