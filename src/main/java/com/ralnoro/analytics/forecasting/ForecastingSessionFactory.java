package com.ralnoro.analytics.forecasting;

import com.ralnoro.apps.netaid.DiscoveredApplicationInfo;
import com.ralnoro.apps.session.visuals.APLogOn;
import com.ralnoro.apps.session.visuals.APLogOnHandler;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.awt.Cursor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.UIManager;

/*
 * Factory class to create ForecastingSession. 
 * Connection parameters are taken from:
 *   - parameters passed to the factory method
 *   - JVM parameters
 *   - the file named by com.ralnoro.analytics.forecasting.config.file
 *   
 *  com.ralnoro.analytics.forecasting.config.file - full path to file with connection information
 *  com.ralnoro.analytics.forecasting.server.host
 *  com.ralnoro.analytics.forecasting.server.userid
 *  com.ralnoro.analytics.forecasting.server.password
 *  com.ralnoro.analytics.forecasting.environment
 *  
 */
public class ForecastingSessionFactory implements APLogOnHandler
{
	/**
	 * Read once when the class loads; defaults to "Rmi". Setting the system property later has no
	 * effect.
	 */
	public static final String IMPLEMENTATION_TYPE = System.getProperty("com.ralnoro.analytics.forecasting.implementation.type", "Rmi"); //$NON-NLS-1$
	/**
	 * Used only when writing, by storeSessionProperties(Properties, boolean) under user.home.
	 * Reading uses the file named by CONFIG_FILE_KEY instead.
	 */
	public static final String CONFIG_FILE_DEFAULT_NAME = "fs_api.config"; //$NON-NLS-1$
	
	public static final String CONFIG_FILE_KEY = "com.ralnoro.analytics.forecasting.config.file";  //$NON-NLS-1$
	public static final String SERVER_HOST_KEY = "com.ralnoro.analytics.forecasting.server.host";  //$NON-NLS-1$
	public static final String ENVIRONMENT_KEY = "com.ralnoro.analytics.forecasting.environment";  //$NON-NLS-1$
	public static final String SERVER_WEBSTART_HOST_KEY = "com.ralnoro.analytics.forecasting.webstart.host";  //$NON-NLS-1$
	public static final String SERVER_USERID_KEY = "com.ralnoro.analytics.forecasting.server.userid"; //$NON-NLS-1$
	public static final String SERVER_PASSWORD_KEY = "com.ralnoro.analytics.forecasting.server.password"; //$NON-NLS-1$
	
	public static final String EXPERIMENTAL_KEY = "com.ralnoro.analytics.forecasting.experimental";  //$NON-NLS-1$
	
	public static final String  LOGON_RB = "com.ralnoro.analytics.forecasting.logon.rb"; //$NON-NLS-1$
	public static final String  LOGON_ICON = "com.ralnoro.analytics.forecasting.logon.icon"; //$NON-NLS-1$
	public static final String  LOGON_HANDLER = "com.ralnoro.analytics.forecasting.logon.handler"; //$NON-NLS-1$
	
	public static final String  PREFERENCES_KEY = "com.ralnoro.analytics.forecasting.preferences"; //$NON-NLS-1$
	// properies to access archive
	public static final String  ARCHIVE_PATH = "com.ralnoro.analytics.forecasting.archive_path"; //$NON-NLS-1$
	public static final String  ARCHIVE_NAME = "com.ralnoro.analytics.forecasting.archive_name"; //$NON-NLS-1$
	
	protected static Logger logger = Logger.getLogger(ForecastingSessionFactory.class.getName());
	/**
	 * Set by logOn when this instance is the logon handler. The prompt path reads it back through
	 * a reflective getSession() call. It stays null if logOn never completed.
	 */
	ForecastingSession session;
	/**
	 * Password of the last dialog logon. getPropertiesFromVM takes it in place of the password
	 * system property, so that a logon does not publish its password to the whole process.
	 */
	private static String logonPassword;
	
	public static ForecastingSession createForecastingSession() throws ForecastingFactoryException
	{
		return createForecastingSession(getSessionProperties());
	}
	
	/* Uses the JVM properties; if they are incomplete and prompt is set,
	 * a logon dialog is shown to create the session.
	 * */
	public static ForecastingSession createForecastingSession(boolean prompt) throws ForecastingFactoryException
	{
		Properties props = null;
		ForecastingSession session = null;
		
		// Any failure leaves props null. verifyProperties rejects null, so the dialog is shown
		// whenever prompt is true.
		try {
			props = getPropertiesFromVM();
		}
		catch(Exception e){
		}
		
		// With prompt false and incomplete JVM properties, falls through to
		// getSessionProperties(). That method also tries the config file and throws if it finds
		// nothing.
		if( !verifyProperties(props, true) && prompt){
			try{
				// A look-and-feel failure is only printed; the dialog is still shown.
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {e.printStackTrace();} //ignore
				
			try{
				
				// Optional resource bundle for the logon dialog
				ResourceBundle rb = null;
				String key = System.getProperty(LOGON_RB);
				if( key != null){
					rb = ResourceBundle.getBundle(key);
				}
				
				APLogOnHandler handler = null;
				key = System.getProperty(LOGON_HANDLER);
				if (key != null) {
					System.out.println("Loading " + key + " as custom LogOnHandler");
					// The named class needs a public no-arg constructor and must implement
					// APLogOnHandler. Otherwise the error is wrapped in
					// ForecastingFactoryException.
					handler = (APLogOnHandler) Class.forName(key).newInstance();
				}
				
				if (handler==null) {
					handler = new ForecastingSessionFactory();
				}
				
				APLogOn logon = new APLogOn(null, "Forecasting", rb, handler, true);

				// Set the version
				logon.setApplicationVersion(Version.getVersion());

				// A return code of 2 ends the whole JVM with status 1 instead of returning or
				// throwing.
				int rc = logon.show();
				if( rc == 2 ){
					System.exit(1);
				}
	            
	            // Any handler, custom or not, must have a public no-arg getSession() returning a
	            // ForecastingSession. A missing method or a wrong type ends up as
	            // ForecastingFactoryException.
	            Method m = handler.getClass().getMethod("getSession", null);
	            session =  (ForecastingSession)m.invoke( handler, (Object[])null); 
	    		
	    	    return session;
			}
			catch(Exception ex){
				throw new ForecastingFactoryException(ex);
			}
		}
		else{
			return createForecastingSession(getSessionProperties());
		}
			
	}
	/*Create forecasting session using provided parameters
	 */
	public static ForecastingSession createForecastingSession(Properties initProps)
		throws ForecastingFactoryException
	{
		// Requires a non-empty host, a non-null user ID and a non-null, possibly empty, password.
		// The host in the caller's Properties is trimmed in place.
		if(!verifyProperties(initProps, true)){
			throw new ForecastingFactoryException(
					"Can not verify properties", 96, null);
		}
			
		// The loader must declare a static createForecastingSession(Properties) on that class
		// itself. getDeclaredMethod skips inherited methods, and invoke gets a null target.
		String loaderClassName = ObjectFactory.getImplClassName(
				ForecastingSession.class) + "Loader"; //$NON-NLS-1$
		ForecastingSession session = null;
		
		try {
			Class c = Class.forName(loaderClassName);
			Method m = c.getDeclaredMethod("createForecastingSession",
								new Class[]{ Properties.class });
			session = (ForecastingSession)m.invoke(null,
							new Object[]{ initProps });
			
            // Environment rule: exactly one environment is always chosen, whatever ENVIRONMENT_KEY
            // says. With several, the property must match a name ignoring case. A missing or
            // unmatched name selects nothing.
            EnvironmentDescription[] environments = session.getEnvironmentDescriptions();
            String selected = null;
            // set environment
            if( environments != null && environments.length > 0){
            	if( environments.length != 1){
            		selected = initProps.getProperty(ENVIRONMENT_KEY);
            		// check if it is among environments
            		boolean found = false;
            		for (int i = 0; i < environments.length; i++) {
						if( environments[i].getName().equalsIgnoreCase(selected)){
							found = true;
							break;
						}
					}
            		if( !found) selected = null;
            	}
            	else{
            		selected = environments[0].getName();
            	}
            }
            if( selected != null){
            	session.setEnvironment(selected);
            }
	    
			return session;
		} catch (Exception e) {
			// Closes a partly set up session so it is not left open, and swallows close errors so
			// the original cause is the one thrown.
			if( session != null){
				try{
					session.close();
				}catch (Exception e2){}//ignore
			}
			throw new ForecastingFactoryException(e);
		}
	}
	 
	/**
	 * Keeps the password of a dialog logon for the sessions that getPropertiesFromVM reads later.
	 */
	public static void setLogonPassword(String password){
		logonPassword = password;
	}
	 
	/**
	 * Returns properties only when the host and user ID system properties and a password (the last
	 * dialog logon's, else the password system property) are all set; the environment is optional.
	 * A host set to "" also yields null, because verifyProperties requires a non-empty host.
	 */
	protected static Properties getPropertiesFromVM(){
    	Properties properties = new Properties();
    	
    	String server_host_value = System.getProperty(SERVER_HOST_KEY); 
    	String server_userid_value = System.getProperty(SERVER_USERID_KEY); 
    	String server_password_value = logonPassword != null ? logonPassword : System.getProperty(SERVER_PASSWORD_KEY); 
    	String environment_value = System.getProperty(ENVIRONMENT_KEY); 
    	
    	if( server_host_value != null
    			&& server_userid_value != null
    			&& server_password_value != null){

    		// setup properties
    		properties.put(SERVER_HOST_KEY, server_host_value );
    		properties.put(SERVER_USERID_KEY, server_userid_value );
    		properties.put(SERVER_PASSWORD_KEY, server_password_value );
    		if( environment_value != null)  properties.put(ENVIRONMENT_KEY, environment_value );
    	}
    	if( !verifyProperties(properties, false))
    		properties = null;
    	
    	return properties;
    }
	
	/**
	 * A missing or unreadable file is only logged. The empty Properties then fail verification and
	 * null is returned. The password is not required here.
	 */
	public static Properties getSessionProperties(String fileName){
		Properties properties = new Properties();
		try{
			FileInputStream fileInputStream = new FileInputStream( fileName );
			try{
				properties.load(fileInputStream);
			}finally{
				fileInputStream.close();
			}
		}
		catch(FileNotFoundException e){
			logger.info("Configuration file: " + fileName + " does not exists." + e);
		}catch (IOException e) {
			logger.info("Can not read properties from file: " + fileName);
		}
		
		if( verifyProperties(properties, false)){
			//decrypt password
			String password = properties.getProperty(SERVER_PASSWORD_KEY);
			try {
				// Reads the value that storeSessionProperties wrote through
				// SasPasswordString.encode. If decoding fails, the value read from the file is
				// kept.
				password = com.ralnoro.util.SasPasswordString.decode(password);
				properties.put(SERVER_PASSWORD_KEY, password);
			} catch (SasPasswordEncodingException e) {
				logger.info("Can not decode password");
			}
		}else{
			properties = null;
		}
			
		return properties;
	}

	/**
	 * Mutates the given Properties by trimming the host, so "  srv  " becomes "srv". An empty user
	 * ID is accepted. With verifyPassword, only a null password is rejected; an empty one passes.
	 */
	protected static boolean verifyProperties(Properties properties, boolean verifyPassword){
		boolean result=false;
		
		if( properties != null ){
	    	String server_host_value = properties.getProperty(SERVER_HOST_KEY); 
	    	String server_userid_value = properties.getProperty(SERVER_USERID_KEY); 
	    	String server_password_value = properties.getProperty(SERVER_PASSWORD_KEY); 
	    	if( server_host_value != null && server_host_value.length()>0
	    			&& server_userid_value != null )
    		{
	    			// strip surrounding blanks from the host name
	    			properties.put(SERVER_HOST_KEY, properties.getProperty(SERVER_HOST_KEY).trim());
					properties.put(SERVER_USERID_KEY, properties.getProperty(SERVER_USERID_KEY));
					if(server_password_value != null && server_password_value.length()>0)
						properties.put(SERVER_PASSWORD_KEY, properties.getProperty(SERVER_PASSWORD_KEY));
	    			result = true;
    		}
	    	
	    	if( result && verifyPassword ){
	    		
	    		result = false;
	    		if( server_password_value != null){
	    			properties.put(SERVER_PASSWORD_KEY, properties.getProperty(SERVER_PASSWORD_KEY));
	    			result = true;
	    		}
	    	}
	    	
		}
    	return result;
	}
	
    /**
     * System properties win completely. The config file is read only when they are incomplete, and
     * the two sources are never merged.
     */
    public static Properties getSessionProperties() throws ForecastingFactoryException{
    	Properties properties = null;
    	properties = getPropertiesFromVM();
    	
    	if( properties == null){
    		// Try to get fileName with configuration parameters
    		String fileName = System.getProperty(CONFIG_FILE_KEY);
    		if( fileName != null && fileName.length() > 0){
    			
    			properties = getSessionProperties(fileName);
    		}
    	}
    	
    	if( properties == null){
    		throw new ForecastingFactoryException(
    		 "Could not locate session properties.", 96, null);
    	}
    	
    	return properties;
    }
    
    //store properties to configuration file
    public static void storeSessionProperties(Properties properties, String fileName, boolean includePassword)
    	throws ForecastingFactoryException{
    	// Create a copy of property list
    	Properties propertiesToStore = new Properties();
    	// Only host, user ID and password are written. The environment and any other keys are
    	// dropped.
    	propertiesToStore.put(SERVER_HOST_KEY, properties.getProperty(SERVER_HOST_KEY));
    	propertiesToStore.put(SERVER_USERID_KEY, properties.getProperty(SERVER_USERID_KEY));
    	if( properties.getProperty(SERVER_PASSWORD_KEY) != null){
    		propertiesToStore.put(SERVER_PASSWORD_KEY, properties.getProperty(SERVER_PASSWORD_KEY));
    	}
 		
    	try {
			// remove password if needed
			if( includePassword ) {
				// encode password
				String password = propertiesToStore.getProperty(SERVER_PASSWORD_KEY);
				if( password != null){
					try{
						password = SasPasswordString.encode("sas001", password);
						propertiesToStore.put(SERVER_PASSWORD_KEY, password);
					}catch (SasPasswordEncodingException e1){
						throw new ForecastingFactoryException(e1);
					}
				}
		
			}else{
				// Writing "" keeps the key present in the file. Because only null is rejected, the
				// stored set still passes verifyProperties(..., true) when read back.
				propertiesToStore.put(SERVER_PASSWORD_KEY, "");
			}
			
			FileOutputStream fileOutputStream = new FileOutputStream( fileName);
			try{
				propertiesToStore.store(fileOutputStream, "Forecast Studio configuration properties");
				fileOutputStream.flush();
			}finally{
				fileOutputStream.close(); 
			}
		} catch (IOException e) {
			throw new ForecastingFactoryException(
					"Can not write configuration file: " + fileName, 86, new String[]{fileName}, e);
				
		}
    }
    public static void storeSessionProperties(Properties properties, boolean includePassword)
    	throws ForecastingFactoryException{
    	
		// For example, a home of /home/u gives /home/u/fs_api.config.
		String filename = System.getProperty("user.home")
				+ "/"
				+ CONFIG_FILE_DEFAULT_NAME;
		storeSessionProperties(properties, filename, includePassword);
    }
    
  
	
/*LogOnHandler*/
	// Version reported by the discovered server
	public String getServerVersion(DiscoveredApplicationInfo info)
	{
		String version = null;
		
		// Returns null when no discovery info is given.
		if( info != null ) {
			version = info.getExtraInfo("version");
		}
	
		return version;
	}
	
	// User has pressed the Logon button. We create the forecasting session
	public boolean logOn(APLogOn logon) throws Exception {
		// Get all the information from the logon
		String user = logon.getUserValue();
        String password = logon.getPasswordValue();
        String server = logon.getServerValue();
        // The environment comes only from the system property, never from the dialog.
        String environment = System.getProperty(ENVIRONMENT_KEY);
        
        // Create the properties object to pass in
        Properties props = new Properties();
    	props.put(SERVER_USERID_KEY, user);
    	props.put(SERVER_PASSWORD_KEY, password);
    	props.put(SERVER_HOST_KEY, server);
    	if(environment!=null) {
    		props.put(ENVIRONMENT_KEY, environment);
    	}

    	// Also publish the user ID and host as system properties; the password is kept for
    	// getPropertiesFromVM alone
    	System.setProperty(SERVER_USERID_KEY, user);
    	setLogonPassword(password);
    	System.setProperty(SERVER_HOST_KEY, server);
    	
    	// Set a wait cursor while we create the session
    	Cursor cursor = logon.getParent().getCursor();
    	try {
    		logon.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		
            this.session = ForecastingSessionFactory.createForecastingSession(props);
    	}
    	finally {
    		// Restores the original cursor even when session creation throws. The exception then
    		// propagates out of logOn.
    		logon.getParent().setCursor(cursor);
    	}

        // Success is always signalled by true; a failure throws instead of returning false.
        return true;
	}
	
	// No post-read handling needed
	public void logOnPostRead(APLogOn logon) {
	}

	// No extra validation
	public boolean logOnValidation(APLogOn logon) {
		// Every logon attempt is accepted without checks.
		return true;
	}
	
	// Return the current session
	public ForecastingSession getSession() {
		return session;
	}
}
