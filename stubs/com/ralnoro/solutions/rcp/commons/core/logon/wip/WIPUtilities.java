/*
 * Stand-in for the platform's RCP commons WIP helpers: the connected WIP server and the security
 * context of the user signed on to it.
 */
package com.ralnoro.solutions.rcp.commons.core.logon.wip;

import com.ralnoro.svcs.authentication.client.SecurityContext;

public final class WIPUtilities
{
    private static WIPAuthenticationServer connected;

    private WIPUtilities()
    {
    }

    public static synchronized WIPAuthenticationServer getConnectedWIPServer()
    {
        return connected;
    }

    public static synchronized SecurityContext getSecurityContext()
    {
        if (connected == null)
        {
            return null;
        }
        String user = connected.getLogonProfile().getUserName();
        return new SecurityContext(user, user, null);
    }

    public static synchronized void connected(WIPAuthenticationServer server)
    {
        connected = server;
    }
}
