package com.ralnoro.risk.common.util;

import java.util.*;
import java.sql.Connection;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

/** Stand-in for the platform's com.ralnoro.risk.common.util class of that name (outside code): the members that the risk mid tier calls. */
public class Objects {
    public static String whoAreYou(Connection connection0) {
        return null;
    }
    public static Object whoAreYou(RiskSession riskSession0) {
        return null;
    }
    public static String whoAreYou(WorkspaceServiceInterface workspaceServiceInterface0) {
        return null;
    }
    // ---- member used by 137's entity contexts
    /** True when both are null or they are equal. */
    public static boolean bothNullOrEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
