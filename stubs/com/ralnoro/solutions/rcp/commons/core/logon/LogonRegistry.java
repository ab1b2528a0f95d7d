/*
 * Stand-in for the platform's RCP commons logon registry. It knows the WIP authentication server only.
 * The sign-in service is not here: the handler signs on with the address and user that the settings
 * wip.logon.address and wip.logon.user give (no address: the logon is not completed).
 */
package com.ralnoro.solutions.rcp.commons.core.logon;

import com.ralnoro.solutions.rcp.commons.core.logon.wip.WIPAuthenticationServer;
import com.ralnoro.solutions.rcp.commons.core.logon.wip.WIPUtilities;

/**
 * Answers only the WIP server id and gives null for any other. ensureConnected signs on through
 * the handler only while no server is connected and keeps that server in WIPUtilities until
 * dispose clears it. It gives null when the handler returns no profile.
 */
public class LogonRegistry implements ILogonRegistry
{
    private final ILogonHandler handler = new ILogonHandler()
    {
        public void init(ILogonRegistry registry, IServerType serverType)
        {
        }

        public ILogonProfile logon()
        {
            final String address = System.getProperty("wip.logon.address");
            final String user = System.getProperty("wip.logon.user", System.getProperty("user.name"));
            if (address == null || address.trim().length() == 0)
            {
                return null;
            }
            return new ILogonProfile()
            {
                public String getAddress()
                {
                    return address.trim();
                }

                public String getUserName()
                {
                    return user;
                }
            };
        }
    };

    private final IServerType wipType = new IServerType()
    {
        public String getId()
        {
            return WIPAuthenticationServer.ID();
        }
    };

    public ILogonHandler getLogonHandler(String serverId)
    {
        return WIPAuthenticationServer.ID().equals(serverId) ? handler : null;
    }

    public IServerType getServerType(String serverId)
    {
        return WIPAuthenticationServer.ID().equals(serverId) ? wipType : null;
    }

    public Object ensureConnected(String serverId)
    {
        if (!WIPAuthenticationServer.ID().equals(serverId))
        {
            return null;
        }
        if (WIPUtilities.getConnectedWIPServer() == null)
        {
            ILogonProfile profile = handler.logon();
            if (profile == null)
            {
                return null;
            }
            WIPUtilities.connected(new WIPAuthenticationServer(profile));
        }
        return WIPUtilities.getConnectedWIPServer();
    }

    public void dispose()
    {
        WIPUtilities.connected(null);
    }
}
