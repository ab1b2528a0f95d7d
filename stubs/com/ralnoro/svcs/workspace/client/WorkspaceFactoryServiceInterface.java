// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface): makes workspace sessions on the analytics server.
package com.ralnoro.svcs.workspace.client;

public interface WorkspaceFactoryServiceInterface
{
  WorkspaceServiceInterface newWorkspace();

  WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName);
}
