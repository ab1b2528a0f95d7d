// Stand-in for the platform's RMI registry locator (com.ralnoro.services.deployment.RMIConfiguration):
// finds the RMI registry at host:port.
package com.ralnoro.services.deployment;

import com.ralnoro.services.InitializationException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class RMIConfiguration {
    private final String host;
    private final int port;

    public RMIConfiguration(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public RMIConfiguration(String host, String port) {
        this(host, port == null || port.length() == 0 ? Registry.REGISTRY_PORT : Integer.parseInt(port.trim()));
    }

    public String getUrl() {
        return "rmi://" + host + ":" + port + "/";
    }

    public Registry getRegistry() throws InitializationException {
        return getRegistry(true);
    }

    /** Returns the registry at host:port, or null when none answers there. */
    public Registry getRegistry(boolean create) throws InitializationException {
        try {
            Registry r = LocateRegistry.getRegistry(host, port);
            r.list();
            return r;
        } catch (RemoteException e) {
            return null;
        }
    }
}
