package com.ralnoro.ci.dataviewer.execution.sasworkspace.server;

public class SasWorkspaceManagementServiceImpl {

    /**
     * The name of the workspace server to use for the server name requested: the name itself, unless a
     * subclass qualifies it.
     */
    protected String getQualifiedWorkspaceServerName(final String serverName) throws Exception {
        return serverName;
    }
}
