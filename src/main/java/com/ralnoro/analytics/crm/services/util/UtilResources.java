package com.ralnoro.analytics.crm.services.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Wraps the bundle named by resourceName; the constants below are its keys, and the static getters
 * share one cached instance.
 */
public class UtilResources
{
	/** Resource name */
	public static final String resourceName = "com.ralnoro.analytics.crm.services.util.UtilResources";

	/** Resource keys - OK */
	public static final String OK_MSG = "Util.ok.txt";

	/** Resource keys - Cancel */
	public static final String CANCEL_MSG = "Util.cancel.txt";
	
	/** Resource keys - Credentials */
	public static final String CREDENTIALS_MSG = "Util.credentials.txt";
	
	/** Resource keys - Login */
	public static final String LOGIN_MSG = "Util.login.txt";
	
	/** Resource keys - Username */
	public static final String USERNAME_MSG = "Util.username.txt";
		
	/** Resource keys - Password */
	public static final String PASSWORD_MSG = "Util.password.txt";
		
	/** Resource keys - Select Metadata Repository */
	public static final String SELECT_METADATA_REPOSITORY_MSG = "Util.selectMetadataRepository.txt";
	
	/** Resource keys - Metadata Server */
	public static final String METADATA_SERVER_MSG = "Util.metadataServer.txt";
	
	/** Resource keys - Hostname */
	public static final String HOSTNAME_MSG = "Util.hostname.txt";
	
	/** Resource keys - Port */
	public static final String PORT_MSG = "Util.port.txt";
	
	/** Resource keys - Services Deployment */
	public static final String SERVICES_DEPLOYMENT_MSG = "Util.servicesDeployment.txt";
	
	/** Resource keys - Metadata server Hostname */
	public static final String METADATA_SERVER_HOSTNAME_MSG = "Util.metadataServerHostname.txt";
	
	/** Resource keys - Metadata server Port */
	public static final String METADATA_SERVER_PORT_MSG = "Util.metadataServerPort.txt";
	
	/** Resource keys - Choose Repository */
    public static final String CHOOSE_REPOSITORY_MSG = "Util.chooseRepository.txt";
	
	/** Resource keys - Source Templates */
	public static final String SOURCE_TEMPLATES_MSG = "Util.sourceTemplates.txt";

	/** Resource keys - Configuration Template Directory */
	public static final String CONFIG_TEMPLATE_DIRECTORY_MSG = "Util.configTemplateDirectory.txt";
	
	/** Resource keys - Select Template Directory */
	public static final String SELECT_TEMPLATE_DIRECTORY_MSG = "Util.selectTemplateDirectory.txt";
	
	/** Resource keys - Configuration Output Directory */
	public static final String CONFIG_OUTPUT_DIRECTORY_MSG = "Util.configOutputDirectory.txt";

	/** Resource keys - Select Output Directory */
	public static final String SELECT_OUTPUT_DIRECTORY_MSG = "Util.selectOutputDirectory.txt";
	
	/** Resource keys - Configuration Data */
	public static final String CONFIGURATION_DATA_MSG = "Util.configurationData.txt";
	
	/** Resource keys - Logging Level */
	public static final String LOGGING_LEVEL_MSG = "Util.loggingLevel.txt";
	
	/** Resource keys - Log Target Console or File */
	public static final String LOG_TARGET_CONSOLE_OR_FILE_MSG = "Util.logTargetConsoleOrFile.txt";
	
	/** Resource keys - Log Filename */
	public static final String LOG_FILE_NAME_MSG = "Util.logFileName.txt";
	
	/** Resource keys - Authentication domain */
	public static final String AUTHENTICATION_DOMAIN_MSG = "Util.authenticationDomain.txt";
	
	/** Resource keys - Username for root session */
	public static final String USERNAME_FOR_ROOT_SESSION_MSG = "Util.usernameForRootSession.txt";
	
	/** Resource keys - Service Registry Hostname */
	public static final String SERVICE_REGISTRY_HOSTNAME_MSG = "Util.serviceRegistryHostname.txt";
	
	/** Resource keys - Deployment name */
	public static final String DEPLOYMENT_NAME_MSG = "Util.deploymentName.txt";
	
	/** Resource keys - Deployment description */
	public static final String DEPLOYMENT_DESCRIPTION_MSG = "Util.deploymentDescription.txt";
	
	/** Resource keys - Output file (leave blank) */
	public static final String OUTPUT_FILE_LEAVE_BLANK_MSG = "Util.outputFileLeaveBlank.txt";
	
	/** Resource keys - Connection information */
	public static final String CONNECTION_INFO_MSG = "Util.connectionInfo.txt";
	
	/** Resource keys - Repository */
	public static final String REPOSITORY_MSG = "Util.repository.txt";
	
	/** Resource keys - UserId */
	public static final String USER_ID_MSG = "Util.userId.txt";
	
	/** Resource keys - Services Deployments */
	public static final String SERVICES_DEPLOYMENTS_MSG = "Util.servicesDeployments.txt";
	
	/** Resource keys - Click OK to Terminate */
	public static final String CLICK_OK_TO_TERMINATE_MSG = "Util.clickOkToTerminate.txt";

	/** Singleton instance of this class. */
	private static UtilResources resources = null;

	/** Handle to the resource bundle object */
	private ResourceBundle _bundle = null;


/**
 * Creates a new UtilResources object for the given locale.  If the locale
 * is null, the user.language property is used when set, otherwise the
 * default locale.
 */
public UtilResources(Locale locale)
{
	// A null locale reaches this point from getInstance(null) or getMessage(key, null).
	if (locale == null)
	{
		// if the user.language property is set override the default Locale
		if (System.getProperty("user.language") != null)
		{
			// This builds a language-only locale, so a country-specific bundle is never picked on
			// this path.
			locale = new Locale(System.getProperty("user.language"));
		}
		else {
			locale = Locale.getDefault();
		}
	}

	// getBundle falls back through more general locales and then the default locale. It throws
	// MissingResourceException when no bundle for resourceName is found at all.
	_bundle = ResourceBundle.getBundle(resourceName, locale);
}

/**
 * Gets an instance of the UtilResources class given a specific Locale
 * object.  Since this is a singleton class there's only one instance which
 * is stored as a static member of the class.  If the instance uses the same
 * Locale then it is returned.  Otherwise a new resources instance is created
 * and returned.  It is then stored as the singleton instance for future
 * requests for resource in the same Locale.
 *
 * @param locale - object representing the language/country
 * @return UtilResources instance
 */
public static UtilResources getInstance(Locale locale)
{
   // The check compares against the locale of the bundle that was actually loaded, so an instance
   // is reused only when that locale equals the one requested. Any other locale replaces the
   // shared instance for every caller. A null locale never equals, so it always builds a new
   // instance.
   if ((resources == null) || (!(resources.getLocale ().equals (locale))))
   {
      resources = new UtilResources(locale);
   }
   return resources;
}

/**
 * Gets a specific resource string using a string key.
 * @param key of the resource
 * @return resource string
 */
public String getResource(String key)
{
   // getString throws MissingResourceException for a key absent from the bundle and
   // NullPointerException for a null key. Neither is caught here.
   return _bundle.getString(key);
}

/**
 * Returns the resourceBundle.
 * @return ResourceBundle
 */
public ResourceBundle getResourceBundle()
{
   return _bundle;
}

/**
 * Returns the locale.
 * @return Locale
 */
public Locale getLocale()
{
   // This can be more general than the locale passed in, for example the language-only bundle when
   // no country bundle exists.
   return _bundle.getLocale();
}

/**
 * Gets a specific resource in the default locale
*/
public static String getMessage(String resourceString)
{
	// A non-null locale is always passed here, so the user.language branch in the constructor is
	// never used on this path.
	UtilResources resources = getInstance(Locale.getDefault());
	return resources.getResource(resourceString);
}

/**
 * Gets a specific resource in the Locale given by the
 *  <code>locale</code> parameter
*/
public static String getMessage(String resourceString, Locale locale)
{
	// With a null locale, a fresh instance is created on every call.
	UtilResources resources = getInstance(locale);
	return resources.getResource(resourceString);
}

}
