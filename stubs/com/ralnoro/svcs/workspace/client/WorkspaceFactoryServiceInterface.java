package com.ralnoro.svcs.workspace.client;

/** Stand-in for the platform's WorkspaceFactoryServiceInterface: the factory of workspace sessions. */
public interface WorkspaceFactoryServiceInterface {
    WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName);

    /** A workspace session on the default server. */
    default WorkspaceServiceInterface newWorkspace()
    {
      throw new UnsupportedOperationException("newWorkspace");
    }
}
