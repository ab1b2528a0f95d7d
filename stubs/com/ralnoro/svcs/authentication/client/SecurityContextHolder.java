// Stand-in for the platform's holder of the current sign-in context
// (com.ralnoro.svcs.authentication.client.SecurityContextHolder): one context per thread, or one for
// the whole program under the "MODE_GLOBAL" strategy.
package com.ralnoro.svcs.authentication.client;

public final class SecurityContextHolder {
    private static final ThreadLocal<SecurityContext> LOCAL = new ThreadLocal<SecurityContext>();
    private static volatile SecurityContext global;
    private static volatile boolean globalMode;

    private SecurityContextHolder() {}

    public static void setStrategyName(String name) { globalMode = "MODE_GLOBAL".equals(name); }

    public static void setSecurityContext(SecurityContext context) {
        if (globalMode) global = context; else LOCAL.set(context);
    }

    public static SecurityContext getSecurityContext() { return globalMode ? global : LOCAL.get(); }
}
