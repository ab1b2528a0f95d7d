package com.ralnoro.risk.common.mva;

import java.util.*;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.risk.common.RiskSession;

/** Stand-in for the platform's com.ralnoro.risk.common.mva class of that name (outside code): the members that the risk mid tier calls. */
public class ConfiguredMvaConnectionFactory<T> {
    public WorkspaceServiceInterface connect(RiskSession riskSession0) {
        return null;
    }
}
