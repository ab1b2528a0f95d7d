/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client;

public class WorkspaceFactoryServiceInterface
{
    public <T> T newWorkspace() { return null; }
    public <T> T newWorkspaceByLogicalName(java.lang.String a0) { return null; }
}
