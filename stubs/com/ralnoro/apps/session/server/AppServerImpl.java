// Stand-in for the platform's in-process application server (com.ralnoro.apps.session.server.AppServerImpl).
// The server itself is not rebuilt: it exports RMI objects on anonymous ports with the default socket
// factories; it accepts the sign-in it is given (any user name with a password; no user is built in) and
// opens sessions for it, hosting the applications deployed in <ap.home>/apps/<name> (app.config: the
// application's settings, "app.local.class" the client class that the session hands out). Administration
// is refused. The metadata server it works with is held in memory (LocalMetadataServer); its user service
// signs a user with a password on to it (the user's home folder is made at the first sign-on).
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

    private DeploymentConfiguration deployment;
    private String user;
    private String password;
    private final Map<String, RemoteApplicationImpl> applications = new HashMap<String, RemoteApplicationImpl>();
    private final com.ralnoro.services.information.LocalMetadataServer metadataServer = new com.ralnoro.services.information.LocalMetadataServer();

    /** Signs users on to the metadata server of this application server. */
    com.ralnoro.services.user.UserServiceInterface getUserService() {
        return new com.ralnoro.services.user.UserServiceInterface() {
            public com.ralnoro.services.user.UserContextInterface newUser(String userId, String password, String domain)
                    throws com.ralnoro.services.ServiceException {
                if (userId == null || userId.length() == 0 || password == null || password.length() == 0) {
                    throw new com.ralnoro.services.ServiceException("no user or password");
                }
                metadataServer.createFolder("/User Folders/" + userId + "/My Folder");
                return metadataServer.userContext(userId);
            }

            public com.ralnoro.services.user.UserContextInterface fromByteArray(byte[] bytes) throws com.ralnoro.services.ServiceException {
                throw new com.ralnoro.services.ServiceException("no user context can be read here");
            }
        };
    }

    /**
     * The server of this process, signed in with the user and password given (the deployment's account).
     */
    public static AppServerImpl getInstance(DeploymentConfiguration conf, String user, String password)
            throws PersistentStoreAccessException {
        if (user == null || user.length() == 0 || password == null) {
            throw new PersistentStoreAccessException("no user or password", null, PersistentStoreAccessException.AUTHENTICATION_FAILURE);
        }
        synchronized (INSTANCE) {
            INSTANCE.deployment = conf;
            INSTANCE.user = user;
            INSTANCE.password = password;
        }
        return INSTANCE;
    }

    public RMIExportStrategy getRMIExportStrategy() { return exportStrategy; }

    /** A session of the user that the server signed in with. */
    public RemoteSessionLink newSession() throws PlatformException {
        if (user == null) throw new PlatformException(REFUSED);
        return new RemoteSessionLinkImpl(user, password, new RemoteSessionImpl(user));
    }

    public Map getConfiguration() { return deployment == null ? new HashMap() : new HashMap(deployment.getAttributes()); }

    public String getImplementationVersion() { return "0"; }

    /** A session of the user named in the arguments ("user", "password"). */
    public RemoteSessionLink newSession(Map configuration) throws PlatformException {
        String u = configuration == null ? null : (String) configuration.get("user");
        String pw = configuration == null ? null : (String) configuration.get("password");
        if (u == null || u.length() == 0 || pw == null) throw new PlatformException("no user or password");
        return new RemoteSessionLinkImpl(u, pw, new RemoteSessionImpl(u));
    }

    /**
     * The application deployed under the name: its folder <ap.home>/apps/<name> holds app.config.
     */
    public synchronized RemoteApplicationImpl getApplication(String name) throws PlatformException {
        RemoteApplicationImpl app = applications.get(name);
        if (app == null) {
            String home = System.getProperty("ap.home");
            java.io.File conf = home == null ? null : new java.io.File(home, "apps" + java.io.File.separator + name + java.io.File.separator + "app.config");
            if (conf == null || !conf.isFile()) throw new PlatformException("no application " + name);
            java.util.Properties p = new java.util.Properties();
            try {
                java.io.InputStream in = new java.io.FileInputStream(conf);
                try { p.load(in); } finally { in.close(); }
                app = new RemoteApplicationImpl(name, new HashMap(p), p.getProperty("app.local.class"));
            } catch (java.io.IOException e) {
                throw new PlatformException(e);
            }
            applications.put(name, app);
        }
        return app;
    }

    public RemoteAdminInterface getAdminInterface(String userName, String password) throws PlatformException {
        throw new PlatformException(REFUSED);
    }

    public String getStatus(int statusTypes) { return REFUSED; }

    public String[] verifyApplicationAvailability(String name, boolean block) { return new String[0]; }

    // ---- members used by the forecasting parts
    public <T> T getObject(java.lang.String name) { return null; }

    // ---- members used by the model-management parts
    public <T> T getApplication(com.ralnoro.apps.session.RemoteSession session, java.lang.String application) { return null; }

    // ---- members used by the warranty mid tier
    /** The server's home folder, the system property ap.home (the working folder by default), ending in a separator. */
    public String getHomePath() {
        String home = System.getProperty("ap.home", ".");
        return home.endsWith(java.io.File.separator) ? home : home + java.io.File.separator;
    }
}
