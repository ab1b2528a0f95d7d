/*
 * Typed collection of Folder items, giving folder list responses one concrete class to be read
 * into.
 */
package com.ralnoro.analytics.gateway.model;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of folders. */
import com.ralnoro.folders.representations.Folder;

public class FolderCollection extends ResourceCollection<Folder> {
}
