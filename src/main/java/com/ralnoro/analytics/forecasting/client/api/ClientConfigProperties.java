package com.ralnoro.analytics.forecasting.client.api;

/**
 * Defines the keys used to retrieve client-side configuration properties.
 */
public abstract class ClientConfigProperties {
   
   /**
    * Configuration file location key.
    */
   public static final String KEY_CONFIG_FILE = "forecasting.config";
   
   /**
    * The name of the SAS Environment from which user computer
    * is authorized to utilize the Forecasting Service.
    */
   public static final String KEY_SAS_ENVIRONMENT = "forecasting.sas.environment";
   
   /**
    * Defines whether the user can change the SAS environment.
    */
   public static final String KEY_SAS_ENVIRONMENT_LOCK = "forecasting.sas.environment.lock";
   
   /**
    * Can be used to specify the default environment.
    */
   public static final String KEY_ENVIRONMENT = "forecasting.environment.default";
   
   /**
    * Logon name the user should get established the first time they log on.
    */
   public static final String KEY_LOGON_NAME = "forecasting.logon.username";

   /**
    * Logon password the user should get established the first time they log on.
    */
   public static final String KEY_LOGON_PASSWORD = "forecasting.logon.password";

   /**
    * Description of the current session.
    */
   public static final String KEY_SESSION_DESCRIPTION = "forecasting.session.description";
   
   /**
    * Defines how often the user session will ping the configured forecasting
    * service, effectively keeping the service in memory.
    */
   public static final String KEY_SERVICE_KEEPALIVE_PERIOD_MINS = "forecasting.service.keepalive.period.mins";
   
   /**
    * Defines how often the user session will ping any open user session,
    * effectively keeping those resources in memory.
    */
   public static final String KEY_SESSION_KEEPALIVE_PERIOD_MINS = "forecasting.session.keepalive.period.mins";
   
   /**
    * Defines what repository will be queried for information about hosts.
    */
   public static final String KEY_HOST_REGISTRY_URL = "forecasting.host.registry.url";
   
   /**
    * Defines whether the desktop client will run in some special mode.
    */
   public static final String KEY_UNIVERSAL_DESKTOP_MODE = "desktop.mode";

   /**
    * Defines the mode in which the desktop client will run.
    */
   public static final String KEY_DESKTOP_MODE = "forecasting.desktop.mode";
   
   /**
    * User home location used by the forecasting client.
    */
   public static final String KEY_USER_HOME = "forecasting.user.home";
}
