// Stand-in for the platform's in-process application server (com.ralnoro.apps.session.server.AppServerImpl).
// The server itself is not rebuilt: it exports RMI objects on anonymous ports with the default socket
// factories, and it refuses every sign-in, session and administration request.
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.AppServer;
import com.ralnoro.apps.session.PersistentStoreAccessException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteAdminInterface;
import com.ralnoro.apps.session.RemoteSessionLink;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.util.HashMap;
import java.util.Map;

public class AppServerImpl implements AppServer {
    private static final String REFUSED = "no application server in this build";
    private static final AppServerImpl INSTANCE = new AppServerImpl();

    /** How RMI objects of a class are exported. */
    public static class RMIExportStrategy {
        public int getPortForClass(int defaultPort, Class c) { return defaultPort; }
        public RMIClientSocketFactory getRMIClientSocketFactoryForClass(Class c) { return null; }
        public RMIServerSocketFactory getRMIServerSocketFactoryForClass(Class c) { return null; }
    }

    private final RMIExportStrategy exportStrategy = new RMIExportStrategy();

    public static AppServerImpl getInstance() { return INSTANCE; }

    public static AppServerImpl getInstance(DeploymentConfiguration conf, String user, String password)
            throws PersistentStoreAccessException {
        throw new PersistentStoreAccessException(REFUSED, null, PersistentStoreAccessException.SERVER_ERROR);
    }

    public RMIExportStrategy getRMIExportStrategy() { return exportStrategy; }

    public RemoteSessionLink newSession() throws PlatformException { throw new PlatformException(REFUSED); }

    public Map getConfiguration() { return new HashMap(); }

    public String getImplementationVersion() { return "0"; }

    public RemoteSessionLink newSession(Map configuration) throws PlatformException { throw new PlatformException(REFUSED); }

    public RemoteAdminInterface getAdminInterface(String userName, String password) throws PlatformException {
        throw new PlatformException(REFUSED);
    }

    public String getStatus(int statusTypes) { return REFUSED; }

    public String[] verifyApplicationAvailability(String name, boolean block) { return new String[0]; }

    // ---- members used by the forecasting parts
    public <T> T getObject(java.lang.String a0) { return null; }
}
