package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.util.client.UtilityLog;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.ci.services.common.util.ClassWrapUtilJA;
import com.ralnoro.ci.services.common.util.concurrent.ContextHelper;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Responsible for managing a collection of execution contexts. Maintains an association of a Thread.getName() to an
 * execution context.
 *
 */
public class ExecutionContextManager {


    /**
     * Resource bundle holding the refresh log message.
     */
    public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.util.client.UtilResources";

    protected static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);

    private final String username;
    private final String password;
    private final String domain;
    private int maximumUses;
    private final int clientType;

    /**
     * Keyed by thread name, not by Thread. Threads with the same name share one context, and a new
     * thread that reuses a name gets the old context.
     */
    private Map<String, ExecutionContext> contextByThread = Collections.synchronizedMap(new TreeMap<String, ExecutionContext>());
    private final boolean automaticallyConnectToAppServer;
    private UniqueJavaClientID javaClientID = null;

    /**
     * Constructs a new context manager with a default domain of "DefaultAuth" and automatically connects.
     *
     *
     * @param maximumUses maximum uses per context before it is reinitialized.
     * @param clientType clientType as given by ClientTypes.XXX.
     * @param username username to connect to app server.
     * @param password password to connect to app server.
     */
    public ExecutionContextManager(int maximumUses, int clientType, String username, String password) {
        this(maximumUses, clientType, username, password, "DefaultAuth", true);
        if (clientType == 12) {
            // Client type 12 is the only one given an id. All others keep a null id.
            javaClientID = UniqueJavaClientID.CI_MIGRATION_DRIVER;
        }
    }

    /**
     * Constructs a new context manager.
     *
     * @param maximumUses maximum uses per context before it is reinitialized.
     * @param clientType clientType as given by ClientTypes.XXX.
     * @param username username to connect to app server.
     * @param password password to connect to app server.
     * @param domain domain to connect to server
     * @param automaticallyConnectToAppServer true if the context manager should handle app server connections automatically.
     */
    public ExecutionContextManager(int maximumUses, int clientType,
                                   String username, String password, String domain,
                                   boolean automaticallyConnectToAppServer) {
        this.username = username;
        this.password = password;
        this.maximumUses = maximumUses;
        this.clientType = clientType;
        this.domain = domain;
        this.automaticallyConnectToAppServer = automaticallyConnectToAppServer;
        if (clientType == 12) {
            javaClientID = UniqueJavaClientID.CI_MIGRATION_DRIVER;
        }

    }

    /**
     * Get an execution context that can be used by your thread. The context returned should not be passed to another
     * thread.
     *
     * @param refresh refresh the connection iff the number of uses is greater than the maximum.
     * @param log allows for information about this occurrence to be logged.
     * @return an execution context
     * @throws java.rmi.RemoteException if connecting to the app server and there is an exception.
     * @throws ApplicationException if connecting or cloning the context fails.
     */
    public synchronized ExecutionContext getExecutionContext(boolean refresh, UtilityLog log)
            throws RemoteException, ApplicationException {
        final ExecutionContext ctxt;
        // Clear any inherited thread local data for newly created threads (due to inheritance) - don't want to leak ids!
        ContextHelper.clear();
        ExecutionContext tmpCtxt = contextByThread.get(Thread.currentThread().getName());
        if (null == tmpCtxt) {
            // Wrapped so that get*Mgr calls bootstrap the thread. Without automatic connect, the
            // context holds only credentials, and its managers stay null until the caller
            // connects.
            ctxt =
                    ClassWrapUtilJA.newWithSpecifiedHandler(ExecutionContext.class,
                                              ExecutionContext.getMethodHandler(),
                                              ClassWrapUtilJA.toTypeArgs(String.class, String.class, String.class),
                                              new Object[]{username, password, domain});
            ctxt.setUniqueJavaClientID(javaClientID);
            if (automaticallyConnectToAppServer) {
                ctxt.connect(username, password, domain, clientType);
            }

        } else if (tmpCtxt.incrementProcessedEvents() > maximumUses && refresh) {
            if (log != null) {
                String[] arg = {Thread.currentThread().getName()};

                log.logMessage(_helper.getResource("Utilities.Connection.refresh.fmt.txt", arg));
            }

            // Disconnects the old context. This throws IllegalStateException if disposeContexts
            // already disconnected it. A never-connected source yields a never-connected clone.
            ExecutionContext newCtxt = tmpCtxt.cloneContext(true);
            ctxt = newCtxt;
        } else {
            ctxt = tmpCtxt;
        }
        if (null != ctxt) {
            // Replaces any earlier entry for this thread name, so the old context is no longer
            // reachable from here.
            contextByThread.put(Thread.currentThread().getName(), ctxt);
        } else {
            contextByThread.remove(Thread.currentThread().getName());
        }
        return ctxt;
    }

    /**
     * To be called when this thread is done using the given context.  The primary purpose here is to syncronize
     * the persistence model in ExecutionContext: i.e. we need the client side ExecutionContext to track, for example,
     * the current CookieStore as acquired from the last authenticated connection.
     *
     * @param  ctxt ExecutionContext to be returned
     */
    public void returnExecutionContext(ExecutionContext ctxt) {
        // Captures the cookies now in CookieCutter, so the context's next bootstrap restores them
        // rather than starting a new session's cookies.
        if (null != ctxt)
            ctxt.saveCookies();
    }

    /**
     * Will disconnect all of the contexts in this context manager
     */
    public void disposeContexts() {
        // Entries are not removed, so a later getExecutionContext for the same thread name gets a
        // disconnected context.
        synchronized (contextByThread) {
            for (ExecutionContext ctxt : contextByThread.values()) {
                ctxt.disconnect();
            }
        }
    }

    /**
     * Applies from the next comparison in getExecutionContext. Counts already reached are kept.
     */
    public void setMaximumUses(int maxUses) { this.maximumUses = maxUses; }
}
