/*
 * Stand-in for the platform's RCP commons logon registry interface: the servers a client signs on to,
 * by id, with their logon handlers and the connections made.
 */
package com.ralnoro.solutions.rcp.commons.core.logon;

public interface ILogonRegistry
{
    ILogonHandler getLogonHandler(String serverId);

    IServerType getServerType(String serverId);

    /** The connected server, signing on first where needed; null when the logon was not completed. */
    Object ensureConnected(String serverId);

    void dispose();
}
