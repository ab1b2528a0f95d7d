package com.ralnoro.ci.services.common.util.concurrent;

import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;

/**
 * This class is a helper for generating ThreadLocal contexts
 * for various ThreadLocals used in a server environment
 * 
 *
 */
public class ContextHelpers {

    /**
     * Generate a default Thread Local Wrapper - which is essentially a
     * copy from the current ThreadLocal Context
     * @return the default Thread Local Wrapper
     */
    public static ContextHelper defaultContext() {
        // A snapshot of the calling thread's holders at the time of the call.
        return new ContextHelper();
    }

    /**
     * Duplicate the requested ThreadLocal Context, but create a copy.
     * @param contextHelper = the ContextHelper to duplicate
     * @return a duplication of the ContextHelper, or null if the given one is null
     */
    public static ContextHelper duplicateContext(ContextHelper contextHelper) {
        // Null in gives null out, so the copy constructor's fallback to the current thread is
        // never reached from here.
        if (null == contextHelper) {
            return null;
        } else {
            return new ContextHelper(contextHelper);
        }
    }

    /**
     * Create a ThreadLocal Context from explicitly given values.
     * @param securityContext = the SecurityContext
     * @param locale = the Locale
     * @param appConfig = the App Config
     * @param uniqueClientID = the Unique Client ID
     * @return an explicitly set ContextHelper, can pass null for any of the params to set that specific value to null.
     */
    public static ContextHelper explicitContext(SecurityContext securityContext, Locale locale,
            String appConfig,
            String uniqueClientID) {
        // Nulls are stored as given and set as null by load(). Cookies still come from the calling
        // thread.
        return new ContextHelper(
                securityContext,
                locale,
                appConfig,
                uniqueClientID);
    }
}
