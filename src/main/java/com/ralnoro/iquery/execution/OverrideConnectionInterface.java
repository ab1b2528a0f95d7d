package com.ralnoro.iquery.execution;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.services.connection.ConnectionInterface;

/**
 * Implemented by the strategies and execution processors that run their code on a connection or
 * workspace handed to them, instead of one they open themselves.
 */
public interface OverrideConnectionInterface
{
    ConnectionInterface getConnection();

    IWorkspace getWorkspace();

    void setConnection(ConnectionInterface connection);

    void setWorkspace(IWorkspace workspace);
}
