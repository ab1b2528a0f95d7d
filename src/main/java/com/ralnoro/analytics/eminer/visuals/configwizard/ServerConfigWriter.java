/*
 * Holds two sets of server settings keyed by the public constants: a string map that getAttributes
 * fills with defaults, and a Properties object read from the file whose path is the
 * "ap.deployment.config" system property. The Properties object is topped up with defaults and
 * written back to the same file by write. A stored value counts as unset when it is absent or
 * empty, or when it begins with a marker character: '$' in the map and '@' in the properties.
 * getProperties loads the file lazily on first use. write stores only what the properties already
 * hold, so loadServerConfig or getProperties should run before it.
 */
package com.ralnoro.analytics.eminer.visuals.configwizard;

import com.ralnoro.apps.session.ConfigurationReadException;
import com.ralnoro.apps.session.ConfigurationWriteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Responsible for writing the server configuration to the file named by the
 * "ap.deployment.config" system property and for loading it back with defaults.
 */
public class ServerConfigWriter
{
    /** The Constant SYSTEM_PROPERTY_NAME_APDEPLOYMENTCONFIG. */
    private final static String SYSTEM_PROPERTY_NAME_APDEPLOYMENTCONFIG =
        "ap.deployment.config";

    /**
     * Keys shared by the options map and the properties file. Each has a matching default below,
     * except the two enabled flags, which default to the literal "false".
     */
    public static final String  AUTH_DOMAIN_KEY       = "default_auth_domain";
    public static final String  METADATA_HOST_KEY     = "omr_host";
    public static final String  METADATA_PORT_KEY     = "omr_port";
    public static final String  METADATA_REPOSITORY_KEY =
        "omr_repository";
    public static final String  METADATA_PASSWORD_KEY = "omr_password";
    public static final String  METADATA_USER_KEY     = "omr_user";
    public static final String  SOFTWARE_COMPONENT_KEY =
        "software_component";
    public static final String RMI_REGISTRY_PORT_KEY  = "rmi_port";
    public static final String RMI_PLATFORM_PORT_KEY  = "com.ralnoro.net.rmi.platformPort";
    public static final String HTTP_PORT_KEY          =
        "http_port";
    public static final String HTTP_ENABLED_KEY    = "http_enabled";
    public static final String DISCOVERY_ENABLED_KEY = "discovery_enabled";
    public static final String CONFIG_LEVEL = "config.level.num";

    /**
     * Fallback values used by getAttributes and updateServerConfig when the matching key is absent
     * or, for most keys, unset.
     */
    private final static String DEFAULT_METADATA_HOST = "localhost";

    private final static String DEFAULT_METADATA_PORT = "8561";

    private final static String DEFAULT_METADATA_USER = "";

    private final static String DEFAULT_METADATA_PASSWORD = "";

    private final static String DEFAULT_METADATA_REPOSITORY =
        "Foundation";

    private final static String DEFAULT_AUTH_DOMAIN   = "DefaultAuth";

    private final static String DEFAULT_HTTP_PORT     = "6401";

    private final static String DEFAULT_RMI_REGISTRY_PORT = "6411";

    private final static String DEFAULT_PLATFORM_PORT = "6421";

    private final static String DEFAULT_SOFTWARE_COMPONENT =
        "Analytics Platform 1.5 Services";
    private final static String DEFAULT_CONFIG_LEVEL = "Lev1";

    /**
     * Filled only by getAttributes in this class and returned live, so a caller's later puts stay
     * in it and are seen by the next getAttributes call.
     */
    private Map<String, String> _options = new HashMap<>();

    /**
     * Stays empty until loadServerConfig runs, either directly or through getProperties on first
     * use.
     */
    private Properties _serverConfigProperties = new Properties();

    /**
     * Checks if is server config configured.
     * 
     * @return true, if is server config configured
     */
    public boolean isServerConfigConfigured()
    {
        // Starts false, so a missing file, a read failure or an unset user key all report not
        // configured.
        boolean configured = false;

        // Attempt to load the selection system config properties file
        String serverConfigFileName =
            System.getProperty( SYSTEM_PROPERTY_NAME_APDEPLOYMENTCONFIG );

        File serverConfigFile = new File( serverConfigFileName );

        // A fresh Properties keeps this check from changing the settings this instance has already
        // loaded.
        Properties configProp = new Properties();

        // Load the Properties and check if it is configured by
        // checking if the key exists and has a valid value
        if ( serverConfigFile.exists() )
        {
            try
            {
                loadSelectionConfig( serverConfigFile, configProp );
                // configProp is declared as Properties, so the '@' marker overload is chosen: a
                // user value such as "@USER@" reports not configured, while "admin" reports
                // configured.
                if ( !missingOrUnconfigured( configProp,
                                             METADATA_USER_KEY ) )
                {
                    configured = true;
                }
            }
            catch ( Exception e )
            {
                // A failure to read the file means not configured
            }
        }

        return configured;
    }

    /**
     * Missing or unconfigured.
     * 
     * @param map the map
     * @param key the key
     * 
     * @return true, if successful
     */
    private boolean missingOrUnconfigured( Map map, String key )
    {
        // Values must be Strings for the casts. isEmpty is tested before charAt(0), so an empty
        // value never reaches the index; "$X" and "" count as unset, while "6411" does not.
        return !map.containsKey( key ) ||
               ( (String)map.get( key ) ).isEmpty() ||
               ( ( (String)map.get( key ) ).charAt( 0 ) == '$' );
    }

    /**
     * Missing or unconfigured.
     * 
     * @param props the props
     * @param key the key
     * 
     * @return true, if successful
     */
    private boolean missingOrUnconfigured( Properties props, String key )
    {
        // Same test as the map version, but with '@' as the marker, because placeholders in the
        // deployment file use that prefix.
        return !props.containsKey( key ) ||
               ( (String)props.get( key ) ).isEmpty() ||
               ( ( (String)props.get( key ) ).charAt( 0 ) == '@' );
    }

    /**
     * Gets the attributes.
     * 
     * @return the attributes
     */
    public Map getAttributes()
    {
        // Port, host, user, password and repository entries are replaced when absent, empty or
        // '$'-prefixed; for example, rmi_port="$RMI" becomes "6411".
        String key = RMI_REGISTRY_PORT_KEY;
        if (missingOrUnconfigured(_options,key)) _options.put( key, DEFAULT_RMI_REGISTRY_PORT );
        
        key = RMI_PLATFORM_PORT_KEY;
        if (missingOrUnconfigured(_options,key)) _options.put( key, DEFAULT_PLATFORM_PORT );
        
        if (missingOrUnconfigured(_options,HTTP_PORT_KEY)) _options.put( HTTP_PORT_KEY, DEFAULT_HTTP_PORT );
        if (missingOrUnconfigured(_options,METADATA_HOST_KEY)) _options.put( METADATA_HOST_KEY, DEFAULT_METADATA_HOST );
        if (missingOrUnconfigured(_options,METADATA_PORT_KEY)) _options.put( METADATA_PORT_KEY, DEFAULT_METADATA_PORT );
        if (missingOrUnconfigured(_options,METADATA_USER_KEY)) _options.put( METADATA_USER_KEY, DEFAULT_METADATA_USER );
        if (missingOrUnconfigured(_options,METADATA_PASSWORD_KEY)) _options.put( METADATA_PASSWORD_KEY, DEFAULT_METADATA_PASSWORD );
        if (missingOrUnconfigured(_options,METADATA_REPOSITORY_KEY)) _options.put( METADATA_REPOSITORY_KEY, DEFAULT_METADATA_REPOSITORY);
        
        // These keys are filled only when absent, so an empty or '$'-prefixed value already
        // present is kept as it is.
        if (!_options.containsKey(AUTH_DOMAIN_KEY)) _options.put(AUTH_DOMAIN_KEY, DEFAULT_AUTH_DOMAIN);
        if (!_options.containsKey(SOFTWARE_COMPONENT_KEY)) _options.put(SOFTWARE_COMPONENT_KEY, DEFAULT_SOFTWARE_COMPONENT);
        
        if (!_options.containsKey(HTTP_ENABLED_KEY)) _options.put(HTTP_ENABLED_KEY,"false");
        if (!_options.containsKey(DISCOVERY_ENABLED_KEY)) _options.put(DISCOVERY_ENABLED_KEY,"false");

        if (!_options.containsKey(CONFIG_LEVEL)) _options.put(CONFIG_LEVEL,DEFAULT_CONFIG_LEVEL);
        
        // The live field is returned, so repeated calls re-check it and never overwrite values
        // that pass the tests.
        return _options;
    }

    /**
     * Load selection config.
     * 
     * @param file the file
     * @param properties the properties
     * 
     * @throws ConfigurationReadException the configuration read exception
     */
    private static void loadSelectionConfig( File file,
                                             Properties properties )
        throws ConfigurationReadException
    {
        // A missing file is ignored without error and leaves properties untouched.
        if ( file.exists() )
        {
            InputStream inputStream = null;

            Exception exception = null;

            try
            {
                inputStream = new FileInputStream( file );

                // Clearing happens only after the stream opens, so a FileNotFoundException leaves
                // the old contents; a failure during load can leave the map cleared and partly
                // filled.
                properties.clear();

                properties.load( inputStream );
            }
            catch ( FileNotFoundException e )
            {
                exception = e;
            }
            catch ( IOException e )
            {
                exception = e;
            }
            finally
            {
                if ( inputStream != null )
                {
                    try
                    {
                        // Close errors are ignored; only an open or load failure is reported.
                        inputStream.close();
                    }
                    catch ( IOException e )
                    {
                    }
                }

                if ( exception != null )
                {
                    // Thrown from finally after the stream is closed, wrapping the caught cause.
                    throw new ConfigurationReadException( exception );
                }
            }
        }
    }

    /**
     * Gets the properties.
     * 
     * @return the properties
     */
    public Properties getProperties() throws ConfigurationReadException
    {
        // An empty set triggers a load. After loadServerConfig the defaults guarantee at least 13
        // keys, so later calls return the cached object even when no file exists.
        if (_serverConfigProperties.size()==0 )
            loadServerConfig();
        
        return _serverConfigProperties;
    }
    // Retrieve the system configuration information from the deployment config file
    /**
     * Load server config.
     * 
     */
    public void loadServerConfig() throws ConfigurationReadException
    {
        // Attempt to load the selection system config properties file
        String serverConfigFileName = System.getProperty( SYSTEM_PROPERTY_NAME_APDEPLOYMENTCONFIG );

        File serverConfigFile = new File( serverConfigFileName );

        // When the file is absent, previously loaded values stay and only missing defaults are
        // added.
        if ( serverConfigFile.exists() )
		{
            loadSelectionConfig( serverConfigFile, _serverConfigProperties);
		}

        // Runs after the load, so file values win and defaults fill only the keys still unset.
        updateServerConfig();
    }                        

    
    /**
     * Update server config.
     */
    private void updateServerConfig()
    {        
        // Uses the Properties overload, so '@'-prefixed placeholders are replaced:
        // omr_port="@PORT@" becomes "8561", while "9000" is kept. Unlike getAttributes, every key
        // here, including the flags and the auth domain, is also replaced when empty or marked.
        if (missingOrUnconfigured(_serverConfigProperties,RMI_REGISTRY_PORT_KEY)) _serverConfigProperties.put( RMI_REGISTRY_PORT_KEY, DEFAULT_RMI_REGISTRY_PORT );
        if (missingOrUnconfigured(_serverConfigProperties,RMI_PLATFORM_PORT_KEY)) _serverConfigProperties.put( RMI_PLATFORM_PORT_KEY, DEFAULT_PLATFORM_PORT );
        if (missingOrUnconfigured(_serverConfigProperties,HTTP_PORT_KEY)) _serverConfigProperties.put( HTTP_PORT_KEY, DEFAULT_HTTP_PORT );
        if (missingOrUnconfigured(_serverConfigProperties,METADATA_HOST_KEY)) _serverConfigProperties.put( METADATA_HOST_KEY, DEFAULT_METADATA_HOST );
        if (missingOrUnconfigured(_serverConfigProperties,METADATA_PORT_KEY)) _serverConfigProperties.put( METADATA_PORT_KEY, DEFAULT_METADATA_PORT );
        if (missingOrUnconfigured(_serverConfigProperties,METADATA_USER_KEY)) _serverConfigProperties.put( METADATA_USER_KEY, DEFAULT_METADATA_USER );
        if (missingOrUnconfigured(_serverConfigProperties,METADATA_PASSWORD_KEY)) _serverConfigProperties.put( METADATA_PASSWORD_KEY, DEFAULT_METADATA_PASSWORD );
        if (missingOrUnconfigured(_serverConfigProperties,METADATA_REPOSITORY_KEY)) _serverConfigProperties.put( METADATA_REPOSITORY_KEY, DEFAULT_METADATA_REPOSITORY);
        if (missingOrUnconfigured(_serverConfigProperties,SOFTWARE_COMPONENT_KEY)) _serverConfigProperties.put( SOFTWARE_COMPONENT_KEY, DEFAULT_SOFTWARE_COMPONENT);
        if (missingOrUnconfigured(_serverConfigProperties,AUTH_DOMAIN_KEY)) _serverConfigProperties.put( AUTH_DOMAIN_KEY, DEFAULT_AUTH_DOMAIN);
        if (missingOrUnconfigured(_serverConfigProperties,SOFTWARE_COMPONENT_KEY)) _serverConfigProperties.put( SOFTWARE_COMPONENT_KEY, DEFAULT_SOFTWARE_COMPONENT);
        if (missingOrUnconfigured(_serverConfigProperties,HTTP_ENABLED_KEY)) _serverConfigProperties.put( HTTP_ENABLED_KEY, "false");
        if (missingOrUnconfigured(_serverConfigProperties,DISCOVERY_ENABLED_KEY)) _serverConfigProperties.put( DISCOVERY_ENABLED_KEY, "false");
        if (missingOrUnconfigured(_serverConfigProperties,CONFIG_LEVEL)) _serverConfigProperties.put( CONFIG_LEVEL, DEFAULT_CONFIG_LEVEL);

    }

    /**
     * Write.
     * 
     * @throws ConfigurationWriteException the configuration write exception
     */
    public void write() throws ConfigurationWriteException
    {
        String serverConfigFileName = System.getProperty( SYSTEM_PROPERTY_NAME_APDEPLOYMENTCONFIG );
        // Stores the properties as they are held now, over the file named by the system property;
        // Properties.store writes the header and a timestamp as comment lines before the entries.
        writePropertiesToFile( _serverConfigProperties, serverConfigFileName,
                               "SAS Enterprise Miner Thin client server configure" );
    }

    /**
     * Write properties to file.
     * 
     * @param properties the properties
     * @param filename the filename
     * @param header the header
     * 
     * @throws ConfigurationWriteException the configuration write exception
     */
    private void writePropertiesToFile( Properties properties,
                                        String filename, String header )
        throws ConfigurationWriteException
    {
        OutputStream outputStream = null;

        try
        {
            // Opening the stream truncates any existing file before store writes to it.
            outputStream = new FileOutputStream( filename );

            properties.store( outputStream, header );
        }
        catch ( IOException e )
        {
            // Any IOException, including a failure to open the path, becomes a
            // ConfigurationWriteException that carries the file name.
            throw new ConfigurationWriteException( filename );
        }
        finally
        {
            if ( outputStream != null )
            {
                try
                {
                    outputStream.close();
                }
                catch ( IOException e )
                {
                }
            }
        }
    }
}
