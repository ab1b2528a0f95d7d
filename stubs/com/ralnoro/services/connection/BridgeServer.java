/* Stand-in for the platform's connection services to its workspace server (not available here; no server is reached). */
package com.ralnoro.services.connection;

public class BridgeServer implements Server {
    private final String classID, host;
    private final int port;

    public BridgeServer(String classID, String host, int port) {
        this.classID = classID;
        this.host = host;
        this.port = port;
    }

    public String getHost() { return host; }
    public int getPort() { return port; }
}
