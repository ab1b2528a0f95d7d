// Stand-in for the platform's com.ralnoro.metadata.MetadataWorkspace (outside code that cannot be had here): the
// workspace that opens connections to a metadata server. No metadata server can be reached here, so a connection
// is refused, naming the server asked for.
package com.ralnoro.metadata;

import com.ralnoro.meta.SASOMI.IOMI;

public class MetadataWorkspace
{
    private static final MetadataWorkspace WORKSPACE = new MetadataWorkspace();

    public static MetadataWorkspace getWorkspace() { return WORKSPACE; }

    public IOMI makeOMRConnection(String host, String port, String user, String password) throws java.rmi.ConnectException
    {
        throw new java.rmi.ConnectException("No metadata server here: " + host + ":" + port);
    }

    // ---- members used by the CRM core's utilities
    /** Closes the workspace's connection to the metadata server (none is open here). */
    public void closeOMRConnection() { }

    // ---- members used by the CRM core
    /** Opens the security interface on the connection's metadata server: none is reached here. */
    public com.ralnoro.meta.SASOMI.ISecurity MakeISecurityConnection(IOMI connection) throws MdException, java.rmi.RemoteException
    {
        throw new MdException("No metadata server is available");
    }
}
