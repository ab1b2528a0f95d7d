package com.ralnoro.ci.services.common.app;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.util.Config;
import com.ralnoro.ci.services.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Application bootstrap class used to initialize application resources and call specific application code.
 * This class is only necessary when using Commons Services resources from outside of a clustered environment, 
 * such as when calling Commons Services resources from an external application. This class ***does not*** need to be 
 * used when writing service implementations that will be deployed into an EJB cluster.
 */
public class AppLauncher {
	
	/**
	 * Parameter holding the fully qualified App class to launch. It is not in configParamMap, so
	 * it keeps its own name.
	 */
	public static final String APP_KEY = "app";
	
	private static Logger logger = Logger.getLogger( AppLauncher.class );

	// Application configuration params.
	private static Properties configVals = new Properties();

	
	// Maps command line parameter name to a config parameter name.
	private static Map<String,String> configParamMap = new HashMap<String,String>();
	static{
		// Maps the name of a command line parameter to a name used in the configVals map.
		configParamMap.put( "sas.user", "sas.user" );
		configParamMap.put( "sas.pw", "sas.pw" );
		// Where the two names differ, the value is stored under the second one, e.g.
		// sas.server=host is stored as omr_host=host. Every key in this map is also required by
		// parseCommandLine.
		configParamMap.put( "sas.server", "omr_host" );
		configParamMap.put( "multicast.address", "multicast.address" );
		configParamMap.put( "multicast.port", "multicast.port" );
		configParamMap.put( "metadata.port", "omr_port" );
		configParamMap.put( "metadata.repository", "omr_repository" );
		configParamMap.put( "deployment.name", "deployment_name" );
		configParamMap.put( "spring.context", "spring.context" );
		configParamMap.put( "auth.domain", "auth.domain" );
	}
	
	/**
	 * Returns a configuration parameter name given one of the well known parameters
	 * passed as name=value pairs into this service.
	 * @param inputKey command line parameter name
	 * @return configuration parameter name, or the input name if it is not mapped
	 */
	private static String configParam( String inputKey ) {
		String alt = configParamMap.get( inputKey );
		// Unmapped names such as app pass through unchanged.
		return alt == null ? inputKey : alt;
	}
	
	
	/**
	 * Graceful shutdown.
	 */
	private static final void shutdown(){
		try{
			 // A failure here is only logged, so main still reaches System.exit.
			 ServiceContext.get().terminate();
		}
		catch( Exception err ){
			logger.error( err.getMessage(), err );
		}
	}	
	
	
	/**
	 * Parses the command line parameters. The command line is formed using name=value
	 * pairs, where name is one of the well known parameter that corresponds to an 
	 * OMR repository/server location or a bootstrap property or a system property.
	 * Values are derived from the command line first. System properties are used if
	 * no command line value is found.
	 * <p>
	 * @param params command line arguments passed by JVM
	 * @return map of paramName, value pairs
	 * @throws Exception
	 */
	private static Properties parseCommandLine( String[] params ) throws Exception {
		
		Map<String,String> receivedParams = new HashMap<String,String>();
		
		for( String param : params ){
			int eqndx = param.indexOf( '=' );
			// A result of 0 or less rejects both a missing '=' and an empty name such as "=x". An
			// empty value such as "a=" is accepted.
			if( eqndx <= 0 ){
				throw new Exception( "Param '" + param + "' must contain an '=' character" );
			}
			
			// Names are lowercased and trimmed, so "SAS.Server =h" maps as sas.server. The value
			// is kept exactly as given, spaces included.
			String paramName = param.substring( 0, eqndx ).toLowerCase().trim();
			String paramVal = param.substring( eqndx + 1 );

			// A repeated name keeps its last value.
			receivedParams.put( paramName, paramVal );
		}				

		// Defaults go in under the mapped names before the command line is applied, so
		// command-line values replace them. For example, metadata.port=9000 replaces 8561 under
		// omr_port.
		configVals = new Properties();
		
		configVals.put( configParam( "deployment.name" ) 	, "Remote Services");
		configVals.put( configParam( "spring.context"   )	, "classpath:ci-util-context.xml" );
		configVals.put( configParam( "auth.domain"      ), "DefaultAuth" );
		configVals.put( configParam( "metadata.port" )		, "8561" );
		configVals.put( configParam( "metadata.repository" ), "Foundation" );

		for( Map.Entry<String,String> me : receivedParams.entrySet() ){
			String key = me.getKey();
			String value = me.getValue();
			
			if( value != null ){
				configVals.put( configParam(key), value );
			}
			else{
				throw new Exception( "Required parameter '" + key + "' was empty." );
			}
		}
		
		StringBuilder sb = new StringBuilder();
		// Every mapped key must end up with a value. A missing one falls back to a system property
		// of the command-line name (for example -Dsas.pw) and is stored under the mapped name. All
		// names that are still missing are reported together in one exception.
		for( String key : configParamMap.keySet() ){
			
			String paramVal = configVals.getProperty( configParam(key) );
			if( paramVal == null ){
				paramVal = System.getProperty( key );
				if( paramVal != null ){
					configVals.setProperty( configParam(key), paramVal );
				}
				else{
					sb.append( "Missing parameter value : '" ).append( key ).append( '\'' ).append( '\n' );
				}
			}
		}
		
		if( sb.length() > 0 ){
			throw new Exception( sb.toString() );
		}
		
		// The app key has no system property fallback, because it is not in configParamMap.
		String appClass = configVals.getProperty( APP_KEY );
		if( StringUtil.isEmpty( appClass ) ){
			throw new Exception( "The name of the class to be launched was not set in params" );
		}

		return configVals;
	}

	
	/**
	 * Displays a message telling how to use this class.
	 */
	private static void showHelp(){
		System.out.println( 
				"The AppLauncher requires that you pass the fully qualified class name " +
				"of the Java class implementing com.ralnoro.ci.services.common.app.App.\n" +
				"\n" +
				"Example: com.ralnoro.ci.services.common.app.AppLauncher app=my.class.name" );
	}
	
	
	/**
	 * Main application launcher.
	 * @param params application launch params
	 */
	public static void main( String[] params ){
		
		try{
			// With no arguments only the help text is shown; shutdown and exit still run.
			if( params != null && params.length > 0 ){
		
				// The classpath check runs first, so a missing jar fails before any configuration
				// is read or any class is loaded.
				AppUtil.verifyRequiredJars();
				
				// Parse the command line into the configuration properties.
				Properties cfgProps = parseCommandLine( params );
				
				if( cfgProps != null && cfgProps.size() > 0 ){

                    // Config is initialized before the app class is loaded, so the class and its
                    // execute method see the configuration.
                    Config.initialize( cfgProps );
                    
					// The named class must implement App and have an accessible no-argument
					// constructor; otherwise the failure is logged here and the launcher still
					// exits.
					String appClass = cfgProps.getProperty( APP_KEY );
					
					// Load the class that will be the actual service implementation.
					App app = (App)Class.forName( appClass ).newInstance();
					
					// Run the app passing in context.
					app.execute( cfgProps );
				}
			}
			else{
				showHelp();
			}
		}
		catch( Throwable t ){
			// Every Throwable stops here instead of propagating, so the exit status is 0 even on
			// failure.
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
		finally{
			// ServiceContext is terminated on every path, including after a failure.
			shutdown();
		}

		// Force the JVM to exit even if other threads are still running.
		System.exit( 0 );
	}
}
