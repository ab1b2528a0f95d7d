/*
 * Stand-in for the platform's com.ralnoro.svcs.jdbc.ws.WSConnectionImpl (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jdbc.ws;

public class WSConnectionImpl extends com.ralnoro.rio.MVAConnection
{
    public WSConnectionImpl() { super((com.ralnoro.rio.XUtil) null, null); }
    public WSConnectionImpl(com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface dataConnectionService) { super((com.ralnoro.rio.XUtil) null, null); }
}
