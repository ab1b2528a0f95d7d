// Stand-in for the platform's remote file selector (com.ralnoro.swing.models.remotefileselector2.ifileservice):
// the navigation model of a workspace server's files. The workspace server is not reached here, so
// the model keeps its folder and lists no files.
package com.ralnoro.swing.models.remotefileselector2.ifileservice;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileNavigationModelInterface;

public class IFileServiceNavigationModel implements RemoteFileNavigationModelInterface {
    private final IWorkspace workspace;
    private String location = "";

    public IFileServiceNavigationModel(IWorkspace workspace) {
        this.workspace = workspace;
    }

    public IWorkspace getWorkspace() { return workspace; }

    public int getNodeCount() { return 0; }

    public RemoteFileMetadataInterface getNodeAt(int index) { throw new IndexOutOfBoundsException(String.valueOf(index)); }

    public String getLocation() { return location; }

    public void setLocation(String location) { this.location = location == null ? "" : location; }

    public void setRefreshNeeded(boolean refresh) { }
}
