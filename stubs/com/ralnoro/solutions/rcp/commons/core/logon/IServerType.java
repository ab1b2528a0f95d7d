/*
 * Stand-in for the platform's RCP commons server type: the id of a kind of server that a client signs on to.
 */
package com.ralnoro.solutions.rcp.commons.core.logon;

public interface IServerType
{
    String getId();
}
