// Stand-in for the platform's workspace factory service (com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface)
// as the model manager's mid tier serves it: each call opens a workspace session of the stand-in LocalWorkspace
// (no analytics server here: submitted code is taken and not run). The session is sent to the caller whole, so that
// it can be handed over the model manager's HTTP invoker.
package com.ralnoro.svcs.local;

import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

public class LocalWorkspaceFactory implements WorkspaceFactoryServiceInterface {

    /** A workspace session that can be sent to the caller. */
    public static class Session extends LocalWorkspace implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
    }

    public WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName) {
        return new Session();
    }

    public WorkspaceServiceInterface newWorkspace() {
        return new Session();
    }
}
