package com.ralnoro.analytics.forecasting;

import com.ralnoro.apps.session.server.AppServerImpl;
import com.ralnoro.apps.session.server.ApplicationInitializer;
import com.ralnoro.apps.session.server.ApplicationRegistryEntry;

import java.util.Map;
import java.util.Properties;

/**
 * ForecastingApplicationInitializer initializes the forecasting application
 * and keeps its application and server properties.
 *
 */

public class ForecastingApplicationInitializer implements ApplicationInitializer
{
    /**
     * This is per instance, but the fields below are static. A later init() on any instance
     * overwrites the static values for all of them.
     */
    protected Properties  discoveryProps;
    protected static Properties appProps;
    protected static Map serverProps;
    protected static String applicationHomePath;

    /** Nothing to release.
     */
    public void destroy()
    {
    }


    /**
     * Until this runs, every static getter returns null.
     */
    public void init(ApplicationRegistryEntry appEntry, AppServerImpl appServer) throws Throwable
    {
        // save application properties for subsequent use
        appProps = appEntry.getProperties();

        // Obtain the configuration used by the server and save it for subsequent use
        serverProps = appServer.getConfiguration();

        // Obtain the connection properties needed by the client and save them for subsequent use
        discoveryProps = new Properties();
    	
        // expose the version of the software so the client knows what version is being used
        String version = Version.getVersion();
        // Properties is a Hashtable and rejects null values with NullPointerException, so a null
        // version is skipped.
        if (version != null)
           discoveryProps.put("version", version);

        applicationHomePath = appEntry.getApplicationHome();
    }
    
    
    

    /**
     * @return applicationHomePath   The application home directory
     */
    public static String getApplicationHomePath()
    {
        return applicationHomePath;
    }

    public static String getAPRMIPort()
    {
        // Returns null before init() or when the configuration has no "registry_port" entry. A
        // non-String value fails the cast.
        String s = null;
        if (serverProps != null)
        {
            s = (String)serverProps.get("registry_port");
        }
        return s;
    }

    public static String getAPWebPort()
    {
        String s = null;
        if (serverProps != null)
        {
            String enabled =(String)serverProps.get("http_enabled");
            // The port is returned only when "http_enabled" equals "true", ignoring case. An
            // absent or other value gives null.
            if ("true".equalsIgnoreCase(enabled))
                s = (String)serverProps.get("http_port");
        }
        return s;
    }
    public static Map getServerProperties()
    {
        return serverProps;
    }
    public static Properties getApplicationProperties()
    {
        return appProps;
    }
    public Properties getProperties()
    {
        // Holds at most the "version" entry. Returns null before init().
        return discoveryProps;
    }



}
