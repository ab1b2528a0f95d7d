/*
 * Stand-in for the platform's RCP commons WIP authentication server: the mid-tier server a client
 * signs on to, with the profile it was signed on with.
 */
package com.ralnoro.solutions.rcp.commons.core.logon.wip;

import com.ralnoro.solutions.rcp.commons.core.logon.ILogonProfile;

public class WIPAuthenticationServer
{
    private final ILogonProfile profile;

    public WIPAuthenticationServer(ILogonProfile profile)
    {
        this.profile = profile;
    }

    public static String ID()
    {
        return "wip.authentication.server";
    }

    public ILogonProfile getLogonProfile()
    {
        return profile;
    }
}
