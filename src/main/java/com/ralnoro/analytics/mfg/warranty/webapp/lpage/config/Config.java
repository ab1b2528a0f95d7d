package com.ralnoro.analytics.mfg.warranty.webapp.lpage.config;

import com.ralnoro.preferences.ConfigurationPropertiesException;
import com.ralnoro.preferences.SASProfileInterface;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Properties;

/**
 * This class retrieves configuration parameters of the landing page.
 */
public final class Config
{

	/**
	 * Created lazily. createInstance checks again inside the lock on Config.class, so concurrent
	 * first calls still build only one instance.
	 */
	private static Config     _instance;

	private Properties _landingPageJNLPConfig;

	/**
	 * Replaces the properties of the single instance. Until this runs, _landingPageJNLPConfig is
	 * null, and getParamValue or setConfigParam would throw NullPointerException.
	 */
	public static synchronized void initialize( final Properties landingPageJNLPConfig )
	{
		createInstance( );
		_instance._landingPageJNLPConfig = landingPageJNLPConfig;
	}


	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static 
	Config getInstance( )
	{
		if ( _instance == null )
		{
			createInstance();
		}
		return _instance;
	}

	private static void createInstance( )
	{
		synchronized ( Config.class )
		{
			if ( _instance == null )
			{
				_instance =  new Config( );
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////

	private Config( )
	{
	}

	public synchronized 
	void setConfigParam( String key, String value )
	{
		_landingPageJNLPConfig.put( key, value );
	}



	/**
	 * Returns null when the key is absent; otherwise the value with surrounding white space
	 * removed.
	 */
	public 
	String getParamValue( String key ) 
	{
		// trim the white spaces in config file
		String value = _landingPageJNLPConfig.getProperty( key );

		if ( value != null )
		{
			value = value.trim( );
		}
		return value;
	}


	/**
	 * Return the java.util.Locale object to be used for the application. If usePortalLocale is set to true in
	 * the config property file, then use the locale stored in the SASProfile corresponding to the user. 
	 * Otherwise, return the locale as defined in the config property file.
	 * 
	 * @param sasProfile
	 * @return the corresponding Locale object.
	 */
	public Locale getApplicationLocale(SASProfileInterface sasProfile)
	throws RemoteException, ConfigurationPropertiesException {
       Locale locale = null;
       String value = getParamValue( "usePortalLocale" );
       // Boolean.valueOf is true only for "true", ignoring case. A missing key or any other text
       // selects the alternate locale settings.
       Boolean usePortalLocale = Boolean.valueOf( value );
       if( usePortalLocale ){
    	   locale = sasProfile.getLocale();
       } else {
    	   // When the portal locale is not used, alternateLocale.language must be present, because
    	   // it is trimmed without a null check.
    	   String language 	= getParamValue( "alternateLocale.language" );
    	   String country 	= getParamValue( "alternateLocale.country" );
    	   String variant 	= getParamValue( "alternateLocale.variant" );
    	   
    	   // A variant is only used together with a country.
    	   if ( country == null || country.trim().length() == 0 ) {
    		   locale = new Locale( language.trim() );
    	   } else if ( variant == null || variant.trim().length() == 0 ) {
    		   // For example, country "US" with a blank variant gives new Locale(language, "US").
    		   locale = new Locale( language.trim(), country.trim() );
    	   } else { // create locale with language, country, and variant
    		   locale = new Locale( language.trim(), country.trim(), variant.trim() );
    	   }
       }
       return locale;
	}
}
