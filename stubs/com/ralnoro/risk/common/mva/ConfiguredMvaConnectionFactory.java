package com.ralnoro.risk.common.mva;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

/**
 * Stand-in for the platform's factory of connections to the compute (workspace) server (outside
 * code): each connection is a new session of the workspace server stand-in of this machine
 * (MvaWorkspace, on com.ralnoro.svcs.local.LocalWorkspace), which takes the code that it is sent.
 */
public class ConfiguredMvaConnectionFactory<T> {

    public WorkspaceServiceInterface connect(RiskSession session) {
        return new MvaWorkspace();
    }
}
