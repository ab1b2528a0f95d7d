package com.ralnoro.ci.services.common.config;

/**
 * The application configuration ("CI", "DM" ...) that the current thread works for.
 */
public class AppConfigHolder {

    private static final ThreadLocal<String> APP_CONFIG = new ThreadLocal<String>();

    public static String getAppConfig() {
        return APP_CONFIG.get();
    }

    public static void setAppConfig(String appConfig) {
        APP_CONFIG.set(appConfig);
    }

    public static void clear() {
        APP_CONFIG.remove();
    }
}
