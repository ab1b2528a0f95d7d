// Stand-in for the platform's remote file selector (com.ralnoro.swing.models.remotefileselector2):
// the files of the current folder of a remote place.
package com.ralnoro.swing.models.remotefileselector2;

public interface BaseRemoteFileModelInterface {
    int getNodeCount();

    RemoteFileMetadataInterface getNodeAt(int index);

    String getLocation();

    void setLocation(String location);

    /** The next look at the folder reads it again. */
    void setRefreshNeeded(boolean refresh);
}
