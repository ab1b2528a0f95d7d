package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import org.apache.log4j.Logger;

/**
 * Base class of the mining services: opens the workspace sessions they submit their code to
 * and logs their steps.
 */
public abstract class MiningService {

    private final Logger _serviceLogger = Logger.getLogger(getClass());

    protected MiningService() {
    }

    /**
     * A new workspace session on the logical workspace server of the given name, or on the
     * factory's default server when no name is given.
     */
    protected WorkspaceServiceInterface getWorkspaceService(WorkspaceFactoryServiceInterface factory, String workspaceName) {
        if (factory == null) {
            throw new IllegalStateException("no workspace factory service");
        }
        if (workspaceName == null || workspaceName.length() == 0) {
            return factory.newWorkspace();
        }
        return factory.newWorkspaceByLogicalName(workspaceName);
    }

    protected void info(String message) {
        _serviceLogger.info(message);
    }
}
