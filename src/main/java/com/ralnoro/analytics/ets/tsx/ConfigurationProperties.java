package com.ralnoro.analytics.ets.tsx;

/**
 * Properties defined at a deployment/permanent properties level which can be persisted between environments lifecyles.
 */
public abstract class ConfigurationProperties {
    /**
     * Default target SAS environment name
     */
    public static final String KEY_SAS_ENVIRONMENT = "tss.sas.environment";

    /**
    * Default lock environment to only allow operation with the configured environment.
    */
    public static final String KEY_SAS_ENVIRONMENT_LOCK = "tss.sas.environment.lock";

    /**
     * Default environment (A SAS environment defined within SAS Management Console)
     */
	public static final String KEY_ENVIRONMENT = "tss.environment.default";

	/**
	 * Default host registry name to find local compile hosts
	 */
	public static final String KEY_HOST_REGISTRY_URL = "tss.host.registry.url";

	/**
	 * The URL of a default location where local hosts configuration can be found, if not specified 
	 * a search will be triggered on the Registered Host Locations of the SAS Environment Registry (in SAS Management Console)
	 */
	public static final String KEY_BUILD_FILE_URL = "tss.build.file.url";

	/**
	 * Method to log onto SAS Foundation Server.
	 * If set explicitly supported values are 'IWA', 'CRED'.
	 * If left blank then either method is available, user will be able to prompt with an option.
	 */
	public static final String KEY_LAUNCH_METHOD = "tss.launch.method";

	/**
	 * Key to use when a connection is intended to use a launched session reference
	 */
	public static final String KEY_LAUNCH_SESSION_KEY = "tss.launch.session.key";

	/**
	 * Logon username
	 */
	public static final String KEY_LOGON_NAME = "tss.logon.username";

	/**
	 * Optional property for default password hint.
	 */
	public static final String KEY_LOGON_PASSWORD = "tss.logon.password";

	/**
	 * IWA keep alive reconnect period in minutes - Period over which keep alive connections to
	 * keep the application harness logged on to IWA are attempted.
	 */
	public static final String KEY_KEEP_ALIVE_PERIOD_IWA = "tss.keepalive.period.mins.iwa";

}
