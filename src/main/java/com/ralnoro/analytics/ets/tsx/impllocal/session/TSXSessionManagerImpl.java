/*
 * Creates TSX sessions from JVM system properties read once at construction. Desktop mode gets a
 * desktop bridge; otherwise an enterprise bridge is built either to reuse a launching session
 * through a recognized launch method or to log in with resource-bundle labels and the login-screen
 * settings. Application name, login title, icon and splash are handed to the bridge constructor,
 * so they must be set before a create call to take effect. Each create method ends the JVM if the
 * bridge is not ready, then wraps the bridge in a TSXSessionImpl.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.session.TSXSession;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionManager;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.swing.login.session.BasicLogonSessionHandler.UsageMethod;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class TSXSessionManagerImpl implements TSXSessionManager {

	// ==================================================================================	
	/** logging */
	private static Logger logger = Logger.getLogger(TSXSessionManager.class);

	/** For getting resources from the resource bundle. */
  private static ResourceBundle RB = ResourceUtility.getPackageBundle(TSXSessionManagerImpl.class.getPackage());
  
  /**
   * Keys are upper case; createSession upper-cases the launch method with Locale.ROOT, so "clone"
   * or "Clone" both match, while any other value maps to null.
   */
  private static final HashMap<String,UsageMethod> METHOD_MAP = new HashMap<String,UsageMethod>();
  
  static
  	{
  		METHOD_MAP.put("CLONE", UsageMethod.CLONE);
  		METHOD_MAP.put("INHERIT", UsageMethod.INHERIT);
  		METHOD_MAP.put("RECONNECT", UsageMethod.RECONNECT);
  	}
  
	private final boolean desktop;
	private final String preferEnv;
	private final boolean lockEnv;
	private final String hostRegistryURL;
	private final String launchMethod;
	private final String launchSessionKey;
	/**
	 * Defaults to the simple class name until setApplicationName is called.
	 */
	private String applicationName = TSXSessionManagerImpl.class.getSimpleName();
	private String loginTitle;
	private URL loginSplash;
	private URL loginIcon;
  
  // ==================================================================================

	/**
	 * Fetch parameters from system properties
	 */
	public TSXSessionManagerImpl()
		{
			// tss.desktop.mode wins; desktop.mode is consulted only when the first is unset.
			// parseBoolean yields true only for "true" in any case, so a missing or other value
			// means enterprise mode.
			String flag = System.getProperty("tss.desktop.mode");
			if (flag==null) flag = System.getProperty("desktop.mode");
			desktop = Boolean.parseBoolean(flag);

      // All fields below are captured here once; later changes to system properties are not seen
      // by this instance.
      final Properties p = System.getProperties();
      hostRegistryURL = PropertiesUtility.getStringProperty(p, "tss.host.registry.url", false);
      launchMethod = PropertiesUtility.getStringProperty(p, "tss.launch.method", false);
      launchSessionKey = PropertiesUtility.getStringProperty(p, "tss.launch.session.key", false);
			preferEnv = PropertiesUtility.getStringProperty(p, "tss.sas.environment", false);
			// Environment locking is on only when the property is "true", ignoring case.
			lockEnv = Boolean.parseBoolean(PropertiesUtility.getStringProperty(p, "tss.sas.environment.lock", false));
		}

  /**
   * Application name to be sent to server.
   */
	public String getApplicationName()
		{
			return applicationName;
		}

	public void setApplicationName(final String name)
		{
			applicationName = name;
		}

	public String getLoginTitle()
		{
			return loginTitle;
		}

	public void setLoginTitle(final String title)
		{
			loginTitle = title;
		}

	public URL getLoginSplash()
		{
			return loginSplash;
		}

	public void setLoginSplash(final URL url)
		{
			loginSplash = url;
		}

	public URL getLoginIcon()
		{
			return loginIcon;
		}

	public void setLoginIcon(final URL url)
		{
			loginIcon = url;
		}
  
	public TSXSession createSession() throws TSXSessionException
		{
	    SessionBridgeInterface bridge = null;
			
	    if (desktop)
	    	{
	    		bridge = new DesktopSessionBridge();
	    	}
	    else
	    	{
	    		// For example "reconnect" selects RECONNECT; an unknown value such as "resume"
	    		// gives null, is logged as a warning, and falls through to the interactive login
	    		// constructor.
	    		UsageMethod method = (launchMethod==null?null:METHOD_MAP.get(launchMethod.toUpperCase(Locale.ROOT)));
	    		if ((method==null) && (launchMethod!=null)) 
	    			logger.warn("Unrecognized launch method " + launchMethod + " -- ignoring");

	    		// A recognized method reuses the launching session by its key and host registry
	    		// URL; the preferred environment, lock flag and login-screen settings are not
	    		// passed in that case.
	    		if (method!=null) bridge = new EnterpriseSessionBridge(applicationName, hostRegistryURL, launchSessionKey, method);
	    		else bridge = new EnterpriseSessionBridge(applicationName, hostRegistryURL,
	    			RB.getString("jws.host.sas.environment.name.txt"),
	    			RB.getString("jws.host.sas.environment.description.txt"),
	    			RB.getString("jws.host.sas.environment.tooltip.txt"),
	    			preferEnv, lockEnv, loginTitle, loginIcon, loginSplash);
	    	}
	    
	    // Go or no-go?
	    if (!bridge.ready())
	    	{
	    		logger.error("Session bridge failed to initialize");
	    		// The process exits instead of throwing, so callers never receive a session over a
	    		// failed bridge.
	    		System.exit(-1);
	    	}
	    
	    TSXSession session = new TSXSessionImpl(bridge);

		  return session;
		}
	    
  /**
   * Creates a session with the server using the given credentials.
   */
  public TSXSession createSession(String username, String password) throws TSXException
  	{
      SessionBridgeInterface bridge = null;
      
      // Always builds an enterprise bridge with the given credentials, regardless of the desktop
      // flag, and without the host registry URL.
      bridge = new EnterpriseSessionBridge(applicationName, preferEnv, username, password);
      
      // Go or no-go?
      if (!bridge.ready())
      	{
      		logger.error("Session bridge failed to initialize");
      		System.exit(-1);
      	}
      
      TSXSession session = new TSXSessionImpl(bridge);

      return session;

  	}
  
  /**
   * Creates a session with the server using the account information provided through IWA.
   */
  public TSXSession createIWASession() throws TSXException
  	{
      SessionBridgeInterface bridge = null;
      
      // Uses only the application name and preferred environment; the account comes from
      // integrated Windows authentication.
      bridge = new EnterpriseSessionBridge(applicationName, preferEnv);
      
      // Go or no-go?
      if (!bridge.ready())
      	{
      		logger.error("Session bridge failed to initialize");
      		System.exit(-1);
      	}
      
      TSXSession session = new TSXSessionImpl(bridge);

      return session;

  	}
  
	/**
	 * A null session is ignored; any other session must be a TSXSessionImpl, since the cast throws
	 * ClassCastException otherwise.
	 */
	public void close(TSXSession session) throws TSXSessionException
		{
	    // If there isn't a session, there is no reason to continue.
	    if (session != null)
	    	{
	    		logger.info("****Closing the session");
	    		TSXSessionImpl.class.cast(session).close();
	    	}
		}

}
