// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.OMRServerComponent).
package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;

/** Stand-in for the platform's OMRServerComponent: a server (such as a workspace server) defined in metadata. */
public class OMRServerComponent {
    private final String name;
    private final String host;
    private final int tcpPort;

    public OMRServerComponent(String name, String host, int tcpPort) {
        this.name = name;
        this.host = host;
        this.tcpPort = tcpPort;
    }

    public String getName() throws RemoteException { return name; }
    public String getHost() throws RemoteException { return host; }
    public int getTcpPort() throws RemoteException { return tcpPort; }

    // ---- members used by the CRM persistence
    /** The server's connections (OMRTCPIPConnection and others): none on the stand-in. */
    public java.util.List getSourceConnections() throws RemoteException { return new java.util.ArrayList(); }
}
