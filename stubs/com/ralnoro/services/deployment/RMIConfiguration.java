// Stand-in for the platform's RMI registry locator (com.ralnoro.services.deployment.RMIConfiguration):
// finds the RMI registry at host:port; where the model manager's services are hosted at host:port
// (com.ralnoro.appserver.ModelManagerWebHost), a registry that holds its application server's client.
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
        final com.ralnoro.appserver.ModelManagerAppServer mm = com.ralnoro.appserver.ModelManagerAppServer.find(host, port);
        if (mm != null) {
            return new Registry() {
                public java.rmi.Remote lookup(String name) throws java.rmi.NotBoundException {
                    if (name.endsWith("AppServerImpl")) return mm;
                    throw new java.rmi.NotBoundException(name);
                }
                public void bind(String name, java.rmi.Remote obj) { throw new UnsupportedOperationException(); }
                public void unbind(String name) { throw new UnsupportedOperationException(); }
                public void rebind(String name, java.rmi.Remote obj) { throw new UnsupportedOperationException(); }
                public String[] list() { return new String[] {"com.ralnoro.apps.session.server.ActivatableAppServerImpl"}; }
            };
        }
        try {
            Registry r = LocateRegistry.getRegistry(host, port);
            r.list();
            return r;
        } catch (RemoteException e) {
            return null;
        }
    }
}
