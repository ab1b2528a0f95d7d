// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.impl.ServerWorkspaceServiceInterface):
// a workspace session that runs in the server's own process, with its workspace object.
package com.ralnoro.svcs.workspace.impl;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

public interface ServerWorkspaceServiceInterface extends WorkspaceServiceInterface {
    IWorkspace getIWorkspace();
}
