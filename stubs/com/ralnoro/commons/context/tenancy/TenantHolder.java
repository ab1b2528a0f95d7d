/* Stand-in for the platform's com.ralnoro.commons.context.tenancy (outside code, not available): called members only. */
package com.ralnoro.commons.context.tenancy;

/** The tenant of the current request; this stand-in serves the provider tenant alone. */
public final class TenantHolder {
    public static final String PROVIDER = "provider";

    private TenantHolder() {
    }

    public static String get() {
        return PROVIDER;
    }

    public static boolean isProvider() {
        return PROVIDER.equals(get());
    }
}
