// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.OMRConnection):
// a connection of a server as metadata defines it, with the application protocol spoken on it.
package com.ralnoro.services.information.metadata;

public class OMRConnection {
    private final String applicationProtocol;

    public OMRConnection(String applicationProtocol) {
        this.applicationProtocol = applicationProtocol;
    }

    public String getApplicationProtocol() throws java.rmi.RemoteException { return applicationProtocol; }
}
