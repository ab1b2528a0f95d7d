package com.ralnoro.apps.session;

import com.ralnoro.apps.session.server.AppServerImpl;
import com.ralnoro.apps.session.server.DeploymentConfiguration;
import com.ralnoro.services.deployment.RMIConfiguration;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

/**
 * SAS application session factory.  SessionFactory is used to authenticate application users.  SessionFactory
 * will either instantiate server tier objects in the current process or establish a connection
 * to another process that has server tier objects instantiated to obtain an AppServer object
 * reference.  The AppServer provides all remote interaction access to the server objects.
 * A SessionFactory encapsulates an AppServer object reference and authentication context.
 * <P>
 * An application can create as many independent SessionFactory objects as is necessary to
 * authenticate one or multiple users.
 */
public final class SessionFactory {
    public static final Pattern URL_PATTERN = Pattern.compile("(\\w+://)?((\\w+)([\\.|-]\\w+)*)(:(\\d+))?/?");
    public static final int URL_PATTERN_HOST_GROUP = 2;
    /**
     * Bounds both the local AppServer attempts and the thin-client login prompts in newSession().
     */
    private static final int MAX_TRIES = 3;
    public static final int URL_PATTERN_PORT_GROUP = 6;
    public static final String HOST = "host";
    /**
     * The value is used only if it is a CallbackHandler; other values are ignored.
     */
    public static final String CREDENTIALS_HANDLER = "LoginCallback";
    /** name of the key for the value that contains the user's identification. */
    public static final String USERID = "userid";
    /** name of the key for the value that contains the user's password. */
    public static final String PASSWORD = "password";
    /** name of the key for a value that is used directly as the AppServer. */
    public static final String APPSERVER = "com.ralnoro.apps.session.AppServer";

    private CallbackHandler _loginCallbackHandler;
    private AppServer appServer;
    private String appServerURL;

    /**
     * Stays true when the AppServer is supplied directly or found by host; only a successful local
     * instantiation clears it, and newSession() branches on it.
     */
    protected boolean thinClientMode = true;
    private static final String LOCALE = "locale";


    /**
     * Creates a <code>SessionFactory</code> configured to connect to a local <code>AppServer</code>.
     * @throws	PlatformException If unable to connect to local <code>AppServer</code>.
     */
    public SessionFactory() throws PlatformException {
        // An empty map leads to the local AppServer path.
        this(new HashMap(0));
    }

    /**
     * Creates a <code>SessionFactory</code> configured to connect to a local, remote, or specific <code>AppServer</code>.
     * If found, an object whose key is: <i>com.ralnoro.apps.session.AppServer</i> will be utilized to connect to the <code>AppServer</code>.
     * If no <i>com.ralnoro.apps.session.AppServer</i> value is found and an object whose key is <i>host</i> is found then
     * an <code>AppServer</code> will be returned using the <i>host</i> object's URL. If no <i>com.ralnoro.apps.session.AppServer</i> or
     * <i>host</i> value was found, a local <code>AppServer</code> will be instantiated.
     *
     * @param	args - Object containing the <code>AppServer</code> or its URL.
     * @throws	PlatformException If unable to connect to <code>AppServer</code>.
     */
    public SessionFactory(Map args) throws PlatformException {
        // A null map is treated like an empty one, so a local AppServer is instantiated.
        if (args == null) {
            args = new HashMap(0);
        }

        // Kept for thin-client newSession(), which cannot prompt without it.
        if (args.containsKey(CREDENTIALS_HANDLER)) {
            Object handler = args.get(CREDENTIALS_HANDLER);
            if (handler instanceof CallbackHandler) {
                _loginCallbackHandler = (CallbackHandler) handler;
            }
        }

        // Precedence is APPSERVER, then HOST, then local instantiation. A non-AppServer value
        // fails the cast with ClassCastException.
        if (args.containsKey(APPSERVER)) {
            appServer = (AppServer) args.get(APPSERVER);
        } else if (args.containsKey(HOST)) {
            findRemoteAppServer(args);
        } else {
            instantiateLocalAppServer(args);
        }
    }

    /**
     * Locates a remote RMI registry with an entry for an <code>AppServer</code>.
     *
     * @param	args - Object containing the <code>AppServer</code>'s URL.
     * @exception	PlatformException  While attempting to locate or connect to an AppServer.
     */
    private void findRemoteAppServer(Map args) throws PlatformException {
        String host = (String) args.get(HOST);
        // Default registry port, used when the host string carries no port.
        String port = Integer.toString(5099);
        Matcher m = URL_PATTERN.matcher(host);

        if (m.matches()) {
            host = m.group(SessionFactory.URL_PATTERN_HOST_GROUP);
            port = m.group(SessionFactory.URL_PATTERN_PORT_GROUP);

            if ((port == null) || port.trim().length() < 1) {
                port = Integer.toString(5099);
            }

            appServerURL = new StringBuffer("rmi://").append(host).append(':').append(port).toString();
        } else {
            appServerURL = host;
        }

        if (appServerURL != null) {
            // The URL is normalised to end in exactly one '/' appended here.
            if (!appServerURL.endsWith("/")) {
                appServerURL = new StringBuffer(appServerURL).append("/").toString();
            }

            try {
                // The registry is located from host and port, not from appServerURL.
                RMIConfiguration rmiConf = new RMIConfiguration(host, port);
                Registry registry = rmiConf.getRegistry();

                if (registry == null) {
                    throw new NetworkException(Message.format(RB.getResources(), "errors.noRMIRegistry.ex.fmt.txt", new Object[] {rmiConf.getUrl()}));
                } else {
                    appServer = (AppServer) registry.lookup("com.ralnoro.apps.session.server.ActivatableAppServerImpl");
                }
            } catch (NetworkException ne) {
                throw ne;
            } catch (java.rmi.RemoteException ree) {
                throw new NetworkException(ree);
            } catch (Throwable t) {
                throw new PlatformException(t);
            }
        }
    }

    /**
     * Instantiates a local <code>AppServerImpl</code> hence, preparing if required the local daemons.
     * Defaults to get password and user's identification from the <i>persistent</i> property
     * object. The properties: userid or password in the args object override those values.
     * If either is still missing then the credentials handler value is checked
     * and used to prompt the user for the required information. It is important to note that even if an
     * application supports the credentials handler model, the <i>persistent</i> property object and the args object
     * are still checked before prompting the user for the information.
     *
     * @param	args - Object containing authentication information.
     * @exception	PlatformException  While attempting to locate or connect to an AppServer.
     */
    private void instantiateLocalAppServer(Map args) throws PlatformException {
        DeploymentConfiguration depConf = new DeploymentConfiguration(true);

        depConf.load();

        Map attrs = depConf.getAttributes();
        String password = null;
        String userid = null;

        // Credential precedence: deployment attributes first, then USERID and PASSWORD from args,
        // then the callback handler for anything still missing.
        if (attrs.containsKey("omr_password")) {
            password = (String) attrs.get("omr_password");
        }

        if (attrs.containsKey("omr_user")) {
            userid = (String) attrs.get("omr_user");
        }

        if (args.containsKey(USERID)) {
            userid = (String) args.get(USERID);
        }

        if (args.containsKey(PASSWORD)) {
            password = (String) args.get(PASSWORD);
        }

        // Without a handler key, missing credentials fail at once. A key whose value is not a
        // CallbackHandler falls through to the check below and fails there.
        if ((userid == null) || (password == null)) {
            if (args.containsKey(CREDENTIALS_HANDLER)) {
                Object handler = args.get(CREDENTIALS_HANDLER);

                if (handler instanceof CallbackHandler) {
                    CallbackHandler handlerObj = (CallbackHandler) handler;
                    NameCallback nameCB = new NameCallback(RB.getStringResource("loginPrompt.name.txt"));

                    try {
                        PasswordCallback passwordCB = new PasswordCallback(RB.getStringResource("loginPrompt.password.txt"), true);

                        // Both name and password are prompted even if only one was missing, and
                        // the name replaces any userid found earlier.
                        handlerObj.handle(new Callback[] {nameCB, passwordCB});
                        userid = nameCB.getName();

                        char[] thePW = passwordCB.getPassword();

                        // A null password from the handler keeps the earlier password, if any.
                        if (thePW != null) {
                            password = String.valueOf(thePW);
                        }
                    } catch (Throwable t) {
                        // A handler failure is passed on to the caller with its cause.
                        throw new PlatformException(t);
                    }
                }
            } else {
                throw new PersistentStoreAccessException(RB.getStringResource("exceptions.persistence.access.needcredentialmechanism.txt"));
            }
        }

        if ((userid == null) || (password == null)) {
            throw new PersistentStoreAccessException(RB.getStringResource("exceptions.persistence.access.needcredentialmechanism.txt"));
        }

        // Up to MAX_TRIES attempts while no AppServer is held; a failure on the last attempt is
        // rethrown whatever its reason.
        for (int i = 0; (i < MAX_TRIES) && (appServer == null); i++) {
            try {
                appServer = AppServerImpl.getInstance(depConf, userid, password);
            } catch (PersistentStoreAccessException pae) {
                if (i == (MAX_TRIES - 1)) {
                    throw pae;
                }

                // reason 4 retries with the same credentials, reason 1 asks for new ones
                switch (pae.getFailureReason()) {
                    case 4:
                        break;

                    // New credentials can only come from the handler, so without one the failure
                    // is rethrown.
                    case 1:

                        if (!args.containsKey(CREDENTIALS_HANDLER)) {
                            throw pae;
                        }

                        if (args.containsKey(CREDENTIALS_HANDLER)) {
                            Object handler = args.get(CREDENTIALS_HANDLER);

                            if (handler instanceof CallbackHandler) {
                                CallbackHandler handlerObj = (CallbackHandler) handler;
                                NameCallback nameCB = new NameCallback(RB.getStringResource("loginPrompt.name.txt"));

                                try {
                                    PasswordCallback passwordCB = new PasswordCallback(RB.getStringResource("loginPrompt.password.txt"), true);

                                    handlerObj.handle(new Callback[] {nameCB, passwordCB});
                                    userid = nameCB.getName();
                                    password = String.valueOf(passwordCB.getPassword());
                                } catch (Throwable t) {
                                    // A failed prompt ends the attempts and is passed on
                                    // with its cause.
                                    throw new PlatformException(t);
                                }
                            }
                        }

                        break;

                    // Any other failure reason ends the attempts immediately.
                    default:
                        throw pae;
                }
            }
        }

        // Reached only after an attempt succeeded, so newSession() uses the in-process
        // AppServerImpl.
        thinClientMode = false;
    }

    /**
     * Instantiates a new <code>Session</code> given the authentication credentials in this
     * <code>SessionFactory</code> object.
     *
     * @return A new Session object.
     * @see Session
     */
    public Session newSession() throws PlatformException {
        // In local mode the user was authenticated during construction, so the session is created
        // without credentials.
        if (!thinClientMode) {
            RemoteSessionLink sLink = ((AppServerImpl) appServer).newSession();

            return new Session(sLink, this);
        }

        // Thin-client sessions need the handler given to the constructor under
        // CREDENTIALS_HANDLER.
        if (_loginCallbackHandler == null) {
            throw new IllegalStateException(RB.getStringResource("sessionFactory.noCallbackForThinClientSession.ex.txt"));
        }

        Throwable lastT = null;
        NameCallback nameCB = null;
        PasswordCallback passwordCB = null;

        // Fresh callbacks on each pass. Any failure, from the handler or from session creation,
        // triggers another prompt. After MAX_TRIES failures the last cause is wrapped.
        for (int i = 0; i < MAX_TRIES; i++) {
            nameCB = new NameCallback(RB.getStringResource("loginPrompt.name.txt"));
            passwordCB = new PasswordCallback(RB.getStringResource("loginPrompt.password.txt"), true);

            try {
                _loginCallbackHandler.handle(new Callback[] {nameCB, passwordCB});

                return newSession(nameCB.getName(), String.valueOf(passwordCB.getPassword()));
            } catch (Throwable t) {
                lastT = t;
            }
        }

        throw new SessionCreationException(lastT);
    }

    /**
     * Instantiates a new <code>Session</code> for the given user and password.
     * The url is not used.
     *
     * @return A new Session object.
     * @see Session
     */
    public Session newSession(String url, String user, String password) throws PlatformException {
        // The url argument is ignored.
        return newSession(user, password);
    }
    
    /**
     * Instantiates a new <code>Session</code> for the given user and password.
     *
     * @return A new Session object.
     * @see Session
     */
    public Session newSession(String user, String password) throws PlatformException {
        RemoteSessionLink sLink = null;

        try {
        	// Keys here are "user" and "password", not USERID; the locale sent is this JVM's
        	// default.
        	Map args = new HashMap(3);
        	args.put("user", user);
        	args.put("password", password);
        	args.put(LOCALE, Locale.getDefault());
            sLink = appServer.newSession(args);

            return new Session(sLink, this);
        } catch (java.rmi.RemoteException ree) {
            throw new NetworkException(ree);
        }
    }
}
