/*
 * Stand-in for the platform's RCP commons logon handler interface: signs on to one kind of server.
 */
package com.ralnoro.solutions.rcp.commons.core.logon;

public interface ILogonHandler
{
    void init(ILogonRegistry registry, IServerType serverType);

    /** The profile signed on with, or null when the logon was not completed. */
    ILogonProfile logon();
}
