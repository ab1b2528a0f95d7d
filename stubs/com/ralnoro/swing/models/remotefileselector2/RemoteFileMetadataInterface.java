// Stand-in for the platform's remote file selector (com.ralnoro.swing.models.remotefileselector2):
// a file or folder of a remote place.
package com.ralnoro.swing.models.remotefileselector2;

public interface RemoteFileMetadataInterface {
    String getName();

    /** The full path of the file or folder. */
    String getLocation();

    boolean isFolder();
}
