/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.RemoteWorkspaceServerImpl (outside code that cannot be
 * had here): the application server's handle on a workspace server. The in-process server stand-in lists those that
 * the deployment names (its setting workspace.servers, a comma-separated list of names; workspace.<name>.<key> are
 * the server's properties). No workspace server runs here: a connection gives a session that is not connected.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.RemoteWorkspaceServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteWorkspaceServerImpl implements RemoteWorkspaceServer
{
    private final String name;
    private final Map properties;

    public RemoteWorkspaceServerImpl()
    {
        this(null, new HashMap());
    }

    /** The workspace server of that name, with its properties. */
    public RemoteWorkspaceServerImpl(String name, Map properties)
    {
        this.name = name;
        this.properties = properties;
    }

    /** The workspace servers that the deployment's settings name. */
    public static RemoteWorkspaceServer[] fromConfiguration(Map configuration)
    {
        List<RemoteWorkspaceServer> servers = new ArrayList<RemoteWorkspaceServer>();
        Object names = configuration.get("workspace.servers");
        if (names != null)
        {
            for (String n : names.toString().split(","))
            {
                n = n.trim();
                if (n.length() == 0) continue;
                Map props = new HashMap();
                String prefix = "workspace." + n + ".";
                for (Object o : configuration.entrySet())
                {
                    Map.Entry e = (Map.Entry) o;
                    String key = String.valueOf(e.getKey());
                    if (key.startsWith(prefix)) props.put(key.substring(prefix.length()), e.getValue());
                }
                servers.add(new RemoteWorkspaceServerImpl(n, props));
            }
        }
        return servers.toArray(new RemoteWorkspaceServer[servers.size()]);
    }

    /** The handle of the workspace server for the session. */
    public static RemoteWorkspaceServerImpl getInstance(com.ralnoro.apps.session.RemoteSession session, com.ralnoro.apps.session.RemoteWorkspaceServer server)
    {
        return new RemoteWorkspaceServerImpl();
    }

    public RemoteWorkspaceSessionImpl connect(com.ralnoro.apps.session.RemoteSession session, com.ralnoro.apps.session.RemoteApplication application) throws com.ralnoro.apps.session.PlatformException
    {
        return new RemoteWorkspaceSessionImpl();
    }

    public String getID() { return name; }
    public Map getProperties() { return new HashMap(properties); }
    public String getName() { return name; }
    public String getCommand() { return null; }
    public String getHost() { return "localhost"; }
    public String getStartupFileName() { return null; }
}
