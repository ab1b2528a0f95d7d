// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.OMRTCPIPConnection):
// a server's TCP/IP connection as metadata defines it.
package com.ralnoro.services.information.metadata;

public class OMRTCPIPConnection extends OMRConnection {
    private final String host;
    private final int port;

    public OMRTCPIPConnection(String host, int port) {
        this(host, port, null);
    }

    /** A connection to the host and port over the application protocol. */
    public OMRTCPIPConnection(String host, int port, String applicationProtocol) {
        super(applicationProtocol);
        this.host = host;
        this.port = port;
    }

    public String getHost() throws java.rmi.RemoteException { return host; }
    public int getPort() throws java.rmi.RemoteException { return port; }
}
