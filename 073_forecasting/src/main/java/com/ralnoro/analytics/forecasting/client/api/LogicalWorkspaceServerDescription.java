package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ServerDescription;

import java.io.Serializable;

/**
 * Description of a logical workspace server and the set of physical servers it uses.
 */
public class LogicalWorkspaceServerDescription
    implements Serializable
{
    // $ANALYSIS-LOGGING_IGNORE$
    private static final long serialVersionUID = 1L;

    /** server name */
    public String name = null;

    /** name of physical server to which the client connects directly */
    public String serverName = null;

    /** array of individual servers, e.g., controller and node(s) */
    public ServerDescription[] servers = null;

    /**
     * @param name
     *            server name
     * @param serverName
     *            name of physical server
     * @param servers
     *            server(s)
     */
    public LogicalWorkspaceServerDescription(String name, String serverName, ServerDescription[] servers)
    {
        // The servers array is kept by reference, so later changes to the caller's array show
        // through here.
        this.name = name;
        this.serverName = serverName;
        this.servers = servers;
    }

    @Override
    public String toString()
    {
        // Only the logical name is shown, so this returns null when name is null.
        return name;
    }
}
