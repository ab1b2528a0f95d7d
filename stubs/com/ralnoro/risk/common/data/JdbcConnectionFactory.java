package com.ralnoro.risk.common.data;

import java.util.*;
import java.sql.Connection;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

/** Stand-in for the platform's com.ralnoro.risk.common.data class of that name (outside code): the members that the risk mid tier calls. */
public class JdbcConnectionFactory<T> {
    public WorkspaceServiceInterface connect(WorkspaceServiceInterface workspaceServiceInterface0, Object object1) {
        return null;
    }
    public Connection connect(WorkspaceServiceInterface workspaceServiceInterface0, Properties properties1) {
        return null;
    }
}
