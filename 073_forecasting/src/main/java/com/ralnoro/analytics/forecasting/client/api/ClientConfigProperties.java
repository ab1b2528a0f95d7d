/*
 * Defines the property key strings a client reads its configuration by, all sharing the
 * "forecasting." prefix; the class is abstract and holds only these constants, so it cannot be
 * instantiated directly.
 */
package com.ralnoro.analytics.forecasting.client.api;

public abstract class ClientConfigProperties
{
	
	public static final String KEY_CONFIG_FILE = "forecasting.config";
    public static final String KEY_SAS_ENVIRONMENT = "forecasting.sas.environment";
    /**
     * Lock key kept apart from the environment key itself, so the two are read as separate
     * properties.
     */
    public static final String KEY_SAS_ENVIRONMENT_LOCK = "forecasting.sas.environment.lock";
    public static final String KEY_ENVIRONMENT = "forecasting.environment.default";
    public static final String KEY_LOGON_NAME = "forecasting.logon.username";
    public static final String KEY_LOGON_PASSWORD = "forecasting.logon.password";
    public static final String KEY_SESSION_DESCRIPTION = "forecasting.session.description";
    /**
     * The service and session keep-alive periods use separate keys, so each can be set on its own.
     */
    public static final String KEY_SERVICE_KEEPALIVE_PERIOD_MINS = "forecasting.service.keepalive.period.mins";
    public static final String KEY_SESSION_KEEPALIVE_PERIOD_MINS = "forecasting.session.keepalive.period.mins";
    public static final String KEY_HOST_REGISTRY_URL = "forecasting.host.registry.url";
	
}
