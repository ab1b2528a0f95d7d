package com.ralnoro.analytics.crm.cm.ejb.util;

import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.session.UIClientTypeHolder;
import com.ralnoro.ci.services.common.session.UIClientTypes;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.ci.services.common.session.UniqueClientIPHolder;
import com.ralnoro.ci.services.common.util.HttpRequestUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Runnable with some session values initialization and cleanup handling.
 */
public abstract class WrappedRunnable<T, V> implements Runnable {

    // UID
    private final String identifier;
    // task argument
    private final V argument;
    // task itself.
    private final CallableWithInstance<T, V> r;
    // Security context
    private final SecurityContext securityContext;
    // The locale of the Executor thread
    private final Locale locale;
    // App config
    private final String appConfig;
    // The unique client id
    private final String uniqueClientId;
    // The unique client IP address.
    private final String uniqueClientIP;
    // The client UI type
    private final UIClientTypes uiClientType;
    // Log
    private final Log log;
    // Handler to communicate the results.
    private final AsyncResultHandler<T> rh;
    // Serializable stub of the request attributes
    private final Serializable requestAttributes;

    /**
     * Constructor.
     *
     * @param log
     *            Log
     * @param identifier
     *            UID
     * @param argument
     *            task argument
     * @param r
     *            task itself
     * @param rh
     *            Handler to communicate the results.
     */
    protected WrappedRunnable(@NonNull Log log, String identifier, V argument, CallableWithInstance<T, V> r,
            @NonNull AsyncResultHandler<T> rh) {

        // Every context value below is read from the constructing thread's holders. Build this
        // runnable on the submitting thread; built on the executor thread, it would capture that
        // thread's state instead.
        this.identifier = identifier;
        this.argument = argument;
        this.r = r;
        // Saving the SecurityContext in order to pass it to the Executor thread.
        this.securityContext = SecurityContextHolder.getContext();

        // Saving locale in order to pass it to the Executor thread.
        this.locale = LocaleHolder.getLocale();

        // Saving appConfig in order to pass it to the Executor thread.
        this.appConfig = AppConfigHolder.getAppConfig();

        // Saving uniqueClientId in order to pass it to the Executor thread.
        this.uniqueClientId = UniqueClientIDHolder.get();

        // Saving uniqueClientIP in order to pass it to the Executor thread.
        this.uniqueClientIP = UniqueClientIPHolder.get();

        // Saving uiClientType in order to pass it to the Executor thread.
        this.uiClientType = UIClientTypeHolder.get();

        this.log = log;

        this.rh = rh;

        // save HTTP request attributes
        this.requestAttributes = HttpRequestUtil.storeRequestAttributes();
    }

    @Override
    public String toString() {
        return identifier;
    }

    /**
     * @see Runnable#run()
     *
     * Runs a particular private task concurrently within the same CI context.
     */
    @Override
    public void run() {
        Throwable caughtThrowable = null;

        // A pooled thread may still carry values from an earlier task, so they are cleared before
        // the saved ones are applied.
        ServiceContext.clear();
        HttpRequestUtil.clearRequestAttributes();

        try {
            // Restoring happens inside the try, so a failure here still goes through callComplete,
            // the error handling and the cleanup below.
            HttpRequestUtil.setRequestAttributes(requestAttributes);
            // Setting the request attributes. It is a mechanism, which supports some parts of the newly created thread
            // to be aware of the HTTP session.

            // Starting the proxy context.
            ProxyContext.begin();
            // Saving the identifier in the proxy context.
            ProxyContext.setIdentifier(identifier);

            // Setting the saved security context
            SecurityContextHolder.setContext(this.securityContext);
            // Setting the Locale of the relevant Executor thread.
            LocaleHolder.setLocale(this.locale);
            // Setting the appConfig of the relevant Executor thread.
            AppConfigHolder.setAppConfig(this.appConfig);
            // Setting the uniqueClientId of the relevant Executor thread.
            UniqueClientIDHolder.set(this.uniqueClientId);
            // Setting the uniqueClientIP of the relevant Executor thread.
            UniqueClientIPHolder.set(this.uniqueClientIP);
            // Setting the uiClientType of the relevant Executor thread.
            UIClientTypeHolder.set(this.uiClientType);

            if (log.isDebugEnabled(7)) {
                log.debug(7, "-> " + identifier);
            }

            // Invoke the callback.
            try {
                // setValue runs only if call returns normally. If setValue itself throws, that
                // exception is treated as the task failure.
                rh.setValue(this.r.call(this.argument));
            } catch (Throwable e) {
                caughtThrowable = e;
            }

        } catch (Throwable e) {
            // The first failure wins. The outer catch records a throwable only when the inner one
            // recorded nothing.
            if (null == caughtThrowable) {
                caughtThrowable = e;
            }

        } finally {
            // Perform only the actions happened inside the try/finally to ensure they'll be always released, executed
            // and cleaned.

            // Invoke the callback.
            try {
                // callComplete runs after success and after failure alike. Its exception is kept
                // only if nothing failed earlier.
                this.r.callComplete(this.argument);
            } catch (Throwable e) {
                if (null == caughtThrowable) {
                    caughtThrowable = e;
                }
            }

            if (null != caughtThrowable) {
                try {
                    // Invoke the callback.
                    try {
                        // The task's own handler sees the first failure. If that handler throws,
                        // its exception replaces the recorded one before handleCaughtException
                        // runs.
                        this.r.handleCaughtException(this.argument, caughtThrowable);
                    } catch (Throwable e) {
                        caughtThrowable = e;

                    } finally {
                        // This runs in finally, so it is reached whether or not the task's handler
                        // threw.
                        handleCaughtException(caughtThrowable);
                    }
                } catch (CIException ce) {
                    // Only a CIException thrown by handleCaughtException reaches the result
                    // handler as is. If handleCaughtException returns normally, no exception is
                    // reported.
                    rh.setException(ce);

                } catch (Throwable e) {
                    // Any other throwable is replaced by a CIException wrapping a new
                    // IllegalStateException, so the original cause is not passed on.
                    CIException ce = new CIException(new IllegalStateException());
                    ce.fillInStackTrace();
                    rh.setException(ce);
                }
            }

            if (log.isDebugEnabled()) {
                log.debug(7, "<- " + identifier);
            }
            // Closing the proxy context.
            ProxyContext.end();

            // Releasing the security context preventing the keys from living past the life time of the executor
            // thread.
            SecurityContextHolder.clearContext();
            // Each holder is cleared, so the next task on this pooled thread starts without this
            // task's locale, config or client data.
            LocaleHolder.clear(); // Releasing the Locale
            AppConfigHolder.clear(); // Releasing the appConfig
            UniqueClientIDHolder.clear();// Releasing the uniqueClientId
            UniqueClientIPHolder.clear();// Releasing the uniqueClientIP
            UIClientTypeHolder.clear();// Releasing the uiClientType
            // This mirrors the clear at the start of run, leaving ServiceContext empty whichever
            // way the task ended.
            ServiceContext.clear();
            // Clear thread local, for safety.
            HttpRequestUtil.clearRequestAttributes();
        }
    }

    /**
     * @param t
     *            caught Throwable from init/call/cleanup.
     * @throws CIException
     *             the exception to be passed to the result handler.
     */
    protected abstract void handleCaughtException(Throwable t) throws CIException;

    /**
     * Constructs default result handler, which will fire the task lifecycle events as Serializable POJO's.
     *
     * @param sid
     *            Session id.
     * @param proxyName
     *            Proxy name
     */
    @NonNull
    public static <X> AsyncResultHandler<X> defaultResultHandler(SID sid, String proxyName) {
        // Each call creates a handler with a fresh token, so separate calls never share an event
        // id.
        return new DefaultAsyncResultHandler<X>(sid, proxyName);
    }

    /**
     * Default implementation, which will fire the task lifecycle events as Serializable POJO's.
     *
     */
    private static class DefaultAsyncResultHandler<X> implements AsyncResultHandler<X> {

        // Session id
        private final SID sid;
        // UID
        private final String uniqueId;
        // Proxy name
        private final String proxyName;

        /**
         * Constructor.
         *
         * @param sid
         *            Session id.
         * @param proxyName
         *            Proxy name
         */
        private DefaultAsyncResultHandler(SID sid, String proxyName) {
            this.sid = sid;
            // The token is drawn once per handler, so every event fired by this handler carries
            // the same id.
            this.uniqueId = TokenGenerator.next();
            this.proxyName = proxyName;
        }

        @Override
        public void setValue(X value) {
            // The value must be Serializable or null. Anything else throws ClassCastException
            // inside run, where it is handled as a task failure.
            Serializable s = (Serializable) value;
            WebAppContext.getTaskManagerBean().fireClientObjectEvent(sid, uniqueId, proxyName, s);
        }

        @Override
        public void setException(Exception e) {
            // The exception itself becomes the event payload.
            WebAppContext.getTaskManagerBean().fireClientObjectEvent(sid, uniqueId, proxyName, e);
        }

        @Override
        public String getUniqueId() {
            return uniqueId;
        }

        @Override
        public String getProxyName() {
            return proxyName;
        }
    }
}
