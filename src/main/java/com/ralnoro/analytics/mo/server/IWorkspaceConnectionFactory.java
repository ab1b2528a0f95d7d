/*
 * Three getters hand out a WorkspaceConnection, plain, pooled or for input data, each able to fail
 * with MOException; close takes back a connection that one of them returned.
 */
package com.ralnoro.analytics.mo.server;

import com.ralnoro.analytics.mo.exceptions.MOException;

/**
 * Gives and closes workspace connections for the current user.
 */
public interface IWorkspaceConnectionFactory {

    public WorkspaceConnection getWorkspaceConnection() throws MOException;

    public WorkspaceConnection getPooledWorkspaceConnection() throws MOException;

    public WorkspaceConnection getInputDataWorkspaceConnection() throws MOException;

    public void close(WorkspaceConnection workspaceConnection);
}
