// Stand-in for the platform's remote file selector (com.ralnoro.swing.models.remotefileselector2.rmi):
// the client side of a remote file model reached by RMI. The remote model is a plain stand-in
// that reaches no server, so every folder is empty and no file exists.
package com.ralnoro.swing.models.remotefileselector2.rmi;

import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

import java.util.ArrayList;
import java.util.List;

public class RemoteFileServiceModelClientImpl implements BaseRemoteFileModelInterface {
    private final RemoteFileServiceModelRmi remote;
    private final List<RemoteFileMetadataInterface> nodes = new ArrayList<RemoteFileMetadataInterface>();
    private final List<String> filterValues = new ArrayList<String>();
    private boolean includeSystemFolders;
    private boolean refreshNeeded;
    private String location = "";

    public RemoteFileServiceModelClientImpl(RemoteFileServiceModelRmi remote) {
        this.remote = remote;
    }

    public RemoteFileServiceModelRmi getRemoteModel() { return remote; }

    public void setIncludeSystemFolders(boolean include) { includeSystemFolders = include; }

    public boolean isIncludeSystemFolders() { return includeSystemFolders; }

    /** Only the objects of these types are listed. */
    public void setFilterValues(List values) {
        filterValues.clear();
        for (Object v : values) {
            filterValues.add(String.valueOf(v));
        }
    }

    public List<String> getFilterValues() { return new ArrayList<String>(filterValues); }

    public int getNodeCount() { return nodes.size(); }

    public RemoteFileMetadataInterface getNodeAt(int index) { return nodes.get(index); }

    public String getLocation() { return location; }

    public void setLocation(String location) {
        this.location = location == null ? "" : location;
        refreshNeeded = false;
    }

    public void setRefreshNeeded(boolean refresh) { refreshNeeded = refresh; }

    public boolean isRefreshNeeded() { return refreshNeeded; }

    /** Whether the folder holds the named item (no item exists here). */
    public boolean isExistingFileItem(String folder, String name) {
        return false;
    }
}
