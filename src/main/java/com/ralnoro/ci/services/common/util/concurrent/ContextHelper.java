package com.ralnoro.ci.services.common.util.concurrent;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * This class is a helper for capturing all the various ThreadLocals that are used in a server environment
 * and allowing them to be "swapped" in or out of a thread as needed.
 * 
 *
 */
public class ContextHelper {

    /** The Security Context */
    private final SecurityContext securityContext;

    /** The implicit locale */
    private final Locale locale;

    /** The AppConfig name */
    private final String appConfig;

    /** The Unique Client ID */
    private final String uniqueClientID;

    /** Serializable representation of current Cookies */
    private final Serializable cookies;

    /** The stored settings if we've chosen to do a store */
    private ContextHelper storedSettings = null;

    /** The code to run when ContextHelper.clear() is called. */
    private static final ThreadLocal<List<Runnable>> additionalTasksOnClear = new ThreadLocal<>();

    /**
     * No Arg Constructor which copies the localContext or "currentContext"
     */
    ContextHelper() {
        // Captures whatever each holder returns for the calling thread at construction time; later
        // changes on that thread do not reach this snapshot.
        securityContext = SecurityContextHolder.getContext();
        locale = LocaleHolder.get();
        appConfig = AppConfigHolder.getAppConfig();
        uniqueClientID = UniqueClientIDHolder.get();
        cookies = CookieCutter.store();
    }

    /**
     * Constructor which sets the context explicitly
     * @param securityContext = the SecurityContext
     * @param locale = the Locale
     * @param appConfig = the AppConfig
     * @param uniqueClientID = the UniqueClientID
     */
    ContextHelper(SecurityContext securityContext, Locale locale, String appConfig, String uniqueClientID) {
        this.securityContext = securityContext;
        this.locale = locale;
        this.appConfig = appConfig;
        this.uniqueClientID = uniqueClientID;
        // Cookies are always captured from the calling thread, even though the other values are
        // given explicitly.
        cookies = CookieCutter.store();
    }

    /**
     * Duplication Constructor
     * @param currentContext = the ContextHelper from which to pull all the values
     */
    ContextHelper(ContextHelper currentContext) {
        // A null source falls back to capturing the calling thread, as the no-arg constructor
        // does.
        if (null == currentContext) {
            securityContext = SecurityContextHolder.getContext();
            locale = LocaleHolder.get();
            appConfig = AppConfigHolder.getAppConfig();
            uniqueClientID = UniqueClientIDHolder.get();
            cookies = CookieCutter.store();
        } else {
            securityContext = currentContext.getSecurityContext();
            locale = currentContext.getLocale();
            appConfig = currentContext.getAppConfig();
            uniqueClientID = currentContext.getUniqueClientID();
            // storedSettings is never carried over, so a duplicate starts with nothing stored.
            cookies = currentContext.cookies;
        }
    }

    /**
     * Load this ThreadLocal context into the current ThreadLocal space
     */
    public void load() {
        // Every holder is overwritten, including with null values held in this snapshot.
        SecurityContextHolder.setContext(securityContext);
        LocaleHolder.set(locale);
        AppConfigHolder.setAppConfig(appConfig);
        UniqueClientIDHolder.set(uniqueClientID);
        CookieCutter.initFromStore(cookies);
    }

    /**
     * Store current settings (and overwrite them).  Use {@link #restore()}
     */
    public void storeAndOverwrite() {
        // Only one level of store is kept, so a second call without restore() in between throws.
        if (null != storedSettings) {
            throw new IllegalStateException("storedSettings is not null");
        }
        // If we're going to store the local settings, make sure we store it so
        // they can be restored
        storedSettings = new ContextHelper();
        load();
    }

    /**
     * Restore current settings, clearing any temp settings
     */
    public void restore() {
        // Clearing first also empties holders the snapshot does not cover, such as the
        // authentication client, the service context and registered tasks. The snapshot is
        // reloaded even if clearing throws, then dropped so a new store is allowed. Without a
        // prior store this only clears.
        try {
            clear();
        } finally {
            if (null != storedSettings) {
                storedSettings.load();
                storedSettings = null;
            }
        }
    }

    /**
     * Clear the context
     */
    public static void clear() {
        SecurityContextHolder.clearContext();
        LocaleHolder.clear();
        AppConfigHolder.clear();
        UniqueClientIDHolder.clear();
        CookieCutter.clear();

        // Ensure we unset the authentication client holder as well
        AuthenticationClientHolder.set(null);

        // Ensure we unset the service context holder
        ServiceContext.clear();

        // Acts on the calling thread only. Tasks run in registration order, and one that throws
        // does not stop the rest. The list is removed afterwards, so each registration runs at
        // most once.
        if (null != additionalTasksOnClear.get()) {
            try {
                for (Runnable task : additionalTasksOnClear.get()) {
                    try {
                        task.run();
                    } catch (Throwable t) {
                        // Ignore
                    }
                }
            } finally {
                additionalTasksOnClear.remove();
            }
        }

    }

    /**
     * Allows one to register a runnable task that will be executed when clear() is called.
     * 
     * Note that such tasks are NOT guaranteed to be called and will only be
     * called once.
     * 
     * @param r = the task to execute
     */
    public static void registerTaskOnClear(Runnable r) {
        // Null tasks are ignored. The list is per thread and created lazily, and the same task
        // registered twice runs twice.
        if (null != r) {
            if (null == additionalTasksOnClear.get()) {
                additionalTasksOnClear.set(new ArrayList<Runnable>());
            }
            additionalTasksOnClear.get().add(r);
        }
    }

    /**
     * @return the securityContext
     */
    public SecurityContext getSecurityContext() {
        return securityContext;
    }

    /**
     * @return the locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * @return the appConfig
     */
    public String getAppConfig() {
        return appConfig;
    }

    /**
     * @return the uniqueClientID
     */
    public String getUniqueClientID() {
        return uniqueClientID;
    }

    /**
     * Generate debug information
     * @param stamps = any args that should be stated for debug
     * @return the string with debug information
     */
    public static String debugInformation(Object... stamps) {
        // Args are numbered from 0 and shown with their identity hash in hex; an identity hash of
        // 255 shows as "arg0:ff".
        StringBuilder sb = new StringBuilder();
        sb.append("Context Information:");
        int i = 0;
        for (final Object o : stamps) {
            sb.append("\nIdentityHash of arg")
            .append(i++).append(':')
            .append(Integer.toHexString(System.identityHashCode(o)));
        }
        sb.append("\nClientAuthHolder: ").append(AuthenticationClientHolder.get())
        .append("\nSecurityContext:  ").append(SecurityContextHolder.getContext())
        .append("\nLocale:           ").append(LocaleHolder.get())
        .append("\nAppConfig:        ").append(AppConfigHolder.getAppConfig())
        .append("\nUniqueClientID:   ").append(UniqueClientIDHolder.get())
        .append("\nCookies: ").append(CookieCutter.currentToString());
        return sb.toString();
    }

}
