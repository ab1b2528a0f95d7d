package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.analytics.eminer.session.SessionFactory;
import com.ralnoro.analytics.eminer.session.rmi.RmiSessionFactory;
import com.ralnoro.analytics.eminer.visuals.configwizard.ConfigurationWizard;
import com.ralnoro.analytics.eminer.visuals.configwizard.ServerConfigWriter;
import com.ralnoro.apps.netaid.DiscoveredApplicationInfo;
import com.ralnoro.apps.session.PersistentStoreAccessException;
import com.ralnoro.apps.session.visuals.APLogOn;
import com.ralnoro.apps.session.visuals.APLogOnHandler;
import com.ralnoro.apps.session.visuals.WaitWindow;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.PasswordCredential;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.springframework.beans.factory.BeanCreationException;

/**
 * The session factory contains logic to manage the handshake between the
 * application server and the application. New sessions are requested via
 * calls to logOn and createWorkstationSession.
 * 
 * The following logic is applied when creating a new session via calls to logOn:
 * a) If no host is used (embedded or workstation mode), make sure the server
 *    configuration is in place and construct an embedded SessionFactory.
 * b) Otherwise, attempt to instantiate a SessionFactory remotely using RMI.
 * c) Once a session factory is in place, create a new session - on failure,
 *    a descriptive message will be provided to the client. 
 * 
 * The following logic is applied when creating a new session via calls to 
 * createWorkstationSession:
 * a) Attempt to read in the account information from the registry
 *    If found, request a new session using the credentials. Only return
 *    if successful and a session is returned - otherwise proceed further
 * b) Attempt to find a single sign-on configuration file and obtain the
 *    credentials from it
 *    If found, request a new session using the credentials. Only return
 *    if successful and a session is returned - otherwise proceed further
 * c) Attempt to find a server.config file and process it to find:
 *    i. Anonymous logon credentials 
 *       If found, attempt to create a session and return the new session
 *    ii. OMR credentials
 *       If found, attempt to create a session and return the new session
 * d) Otherwise the current session, possibly null, is returned 
 */
public class EMSessionFactory implements APLogOnHandler {
   private Session _session;
   private String _serverURL;
   private boolean _showWaitWindow = true;
   private static Logger logger;
   

	static {
		// log4j.configuration must be a URL such as "file:/..."; a plain path throws
		// MalformedURLException, which is printed, and log4j keeps its default setup. The logger
		// is fetched only after this configuration attempt.
		String log4jconfigurefile = System.getProperty("log4j.configuration");
		System.out.println("log4j configure file : " + log4jconfigurefile);
		if (log4jconfigurefile != null) {
			try{
				URL  configURL = new URL(log4jconfigurefile);
	            PropertyConfigurator.configure(configURL);
			}catch(Exception e){
				  e.printStackTrace();
			}
		}
		logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals.EMSessionFactory");

	}
   /** 
    *  Record the server URL.
    *  @return     application server URL, if known.
    */ 
   public String getAppServerURL() {
      return _serverURL;
   }
   

   /**
    * Performs validation prior to logging on. The credential values entered by the
    * user are checked. If a server hostname is required but was not supplied,
    * an error message will be issued via a dialog.
    * @param   logon  the AP logon class
	*
	* @return  <code>true</code> if the logon should continue.
    *
    */
   public boolean logOnValidation(APLogOn logon) {
	   boolean rc = true;
	   
      boolean workstation =
         logon.isEmbeddedSelected() || Main.WORKSTATION_MODE;

      String userid = logon.getUserValue();
      String password = logon.getPasswordValue();

      String msg = null;
      String host = logon.getServerValue();
      // A host is required only in server mode. Embedded or workstation mode needs none, and a
      // whitespace-only host counts as missing.
      if (!workstation && (host == null || host.trim().length() < 1)) {
         msg = RB.getString("messages.logon.serverrequired.txt");
      }
      if (msg == null) {
         return true;
      } else {
         // The dialog is shown before returning false, so the caller only needs to stop the logon.
         JOptionPane.showMessageDialog(
            logon.getParent(),
            msg,
            RB.getString("titles.error.txt"),
            JOptionPane.ERROR_MESSAGE);
			rc = false;			
	   }
	  
	  return rc;
   }


   /**
    * Loads any additional information required before logging on. This call
    * provides an opportunity to customize a user-logon dialog, if required.
	* 
	* @param   logon  the AP logon class
    */
   public void logOnPostRead(APLogOn logon) {
   }

   
   /**
    * Provides handling logic to figure out the server version, if needed.
    *
    */
   public String getServerVersion(DiscoveredApplicationInfo info) {
      return info.getApplicationVersion();
   }

   
   /**
    * Fetches the current session.
    *
    * @return  the session
    *
    */
   public Session getSession() {
      return _session;
   }


   /**
    * Responds to a logon request. The logon request should contain the
    * user's credentials, however they can be invalid or require additional
    * logic to resolve them.
	*
	* @param   logon  the logon class
	*
    * @return  always <code>true</code>; failures are reported by throwing.
    */
   public boolean logOn(APLogOn logon) throws Exception {

      String host = null;

      _showWaitWindow = true;
      // host stays null in embedded or workstation mode, and a null host is what makes
      // createSession take the embedded path instead of RMI.
      if (!logon.isEmbeddedSelected() && !Main.WORKSTATION_MODE) {
         host = logon.getServerValue();
      }
      _session = createSession(host, logon.getUserValue(), logon.getPasswordValue());
      
      return true;
   }


   /**
    * Creates a session without requesting user credentials. This is called as an
    * alternative to logOn.
    *
    */
   public Session createWorkstationSession() {
      
      // In workstation mode createSession skips showing the wait window. Some error paths still
      // call WaitWindow.setBusy(false) regardless.
      if (Main.WORKSTATION_MODE) {
         _showWaitWindow = false;
      }
      
      String user, password;
      
      // try to get the user and password from the registry
      Preferences prefs = Preferences.userNodeForPackage(APLogOn.class);
      user = prefs.get("APUser", null);
      password = prefs.get("APPassword", null);  
      logger.debug("AP user and password : " + user);
      // Sources are tried in a fixed order: registry, then the single sign-on file, then
      // server.config. A failure here is swallowed so the next source is tried.
      if (user != null && password != null) {
	      try {
	      	_session = createSession(null, user, password);
	      	logger.debug("logon workstation mode with user " + user + " from windows registry");
	      	return _session;
	
	      } catch (Throwable t) {
	      }
      }
      
      // try to get the user and password from the single sign on configuration file
		try {
			String apHome = System.getProperty("ap.home");
			logger.debug("ap home : " + apHome);
			String singleSignOn = null;
			if (apHome != null) {
				String desp = System.getProperty("file.separator");
				System.out.println("file separator : " + desp);
				// Path is <ap.home>/apps/EnterpriseMiner/conf/emssn.config. Any failure in this
				// block, including a missing file, is logged as a warning and falls through to
				// server.config.
				singleSignOn = apHome + desp + "apps" + desp + "EnterpriseMiner" + desp
						+ "conf" + desp + "emssn.config";
				logger.debug("single signon path : " + singleSignOn);
			}
			if (singleSignOn != null) {
				FileInputStream stream = new FileInputStream(singleSignOn);
				Properties p = new Properties();
				try {
					p.load(stream);
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (Exception e) {
						}
					}
				}
				user = p.getProperty("em.singlelogin.userid", null);
				
				// change \\ to \ in user name
                StringBuilder sb = new StringBuilder();
                boolean doubleBackSlash = false;
                // Properties.load has already unescaped the file once. This pass keeps the first
                // backslash of each run and drops the next, so "a\\b" (two backslash characters)
                // becomes "a\b", three become two, and a single backslash passes unchanged.
                for (int i = 0; i < user.length(); i++) {
                    char c = user.charAt(i);
                    if (c == '\\') {
                        if (doubleBackSlash) {
                            doubleBackSlash = false;
                        } else {
                            doubleBackSlash = true;
                            sb.append(c);
                        }
                    } else {
                        sb.append(c);
                        doubleBackSlash = false;
                    }
                }
                user = sb.toString();
				
				
				password = p.getProperty("em.singlelogin.passwd", null);
				logger.debug("em single signon user : " + user);
				p.put("em.singlelogin.userid", user);
				
				// The file is rewritten with the collapsed user id. Store escapes it back, so the
				// next load and this pass leave it unchanged.
				OutputStream outputStream = new FileOutputStream(singleSignOn);
				p.store(outputStream, "new emssn with right userid");
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e) {
					}
				}
				
				if (user != null && password != null) {
					_session = createSession(null, user, password);
					logger.debug("logon workstation mode with user " + user + " from single signon config file");
					return _session;
				}
			}
		} catch (Exception e) {
			logger.warn("cannot find single signon file");
			logger.warn(e.getLocalizedMessage());
		}

	  // try to read values from configuration file
      Properties p = new Properties();
      String serverConfig = System.getProperty("ap.deployment.config");
      // ap.deployment.config overrides the default. Otherwise the path is
      // <ap.home>/conf/server.config, with the separator added only when missing, e.g. "/opt/ap"
      // gives "/opt/ap/conf/server.config".
      if (serverConfig == null) {
         String apHome = System.getProperty("ap.home");
         if (apHome != null) {
            String dsep = System.getProperty("file.separator");
            if (!apHome.endsWith(dsep)) {
               apHome = apHome + dsep;
            }
            serverConfig = apHome + "conf" + dsep + "server.config";
         }
      }
      
      if (serverConfig != null) {
         try {
            FileInputStream stream = new FileInputStream(serverConfig);
            try {
               p.load(stream);
            } finally {
               try {
                  stream.close();
               } catch (Exception e) {}
            }
            String anonEnabled = p.getProperty("anonymous_logon_enabled", null);
            // Only "true" or "y", in any case, enables the guest account. A guest failure is
            // swallowed so the omr_user credentials are tried next.
            if (anonEnabled != null &&
                (anonEnabled.equalsIgnoreCase("true") || anonEnabled.equalsIgnoreCase("y"))) {
               user = p.getProperty("guest_user", null);
               password = p.getProperty("guest_password", null);
                  
               if (user != null && password != null) {
                  try {
                     _session = createSession(null, user, password);
                     return _session;
                  } catch (Throwable t) {
                  }
               }
            }
            user = p.getProperty("omr_user", null);
            password = p.getProperty("omr_password", null);

            if (user != null && password != null) {
               _session = createSession(null, user, password);
            }
         } catch (Throwable t) {
            // Any failure with the omr credentials, or reading the file, is swallowed. The wait
            // window flag is restored and the previous _session, possibly null, is returned.
            _showWaitWindow = true;
         }
      }
      
      return _session;
   }


   /**
    * Estabishes a session by requesting one from either the RMI server or the
    * thinclient layer.
	*
	* @param   host      host name
	* @param   user      name
	* @param   password  for user
	*
	* @throw  Exception when a problem was encountered
	* @return the new session object
    */
   private Session createSession(String host, String user, String password)
      throws Exception {
      if (_showWaitWindow) {
         WaitWindow.setBusy(true, RB.getString("messages.loggingIn.txt"));
      }

      SessionFactory factory = null;
      
      logger.debug("constructing session factory");

      // create the factory to the server and create the map of properties that
      // are needed to log in.
      Map argz = new HashMap();
      // In embedded mode this records null, so getAppServerURL returns null.
      _serverURL = host;
      // The RMI factory gets only the host, and credentials go to newSession below.
      if (host != null) {
         argz.put("host", host);
      } else {
         argz.put("userid", user);
         argz.put("password", password);
      }

      try {
         if (host == null) {
            // configure the thinclient session
            ServerConfigWriter serverConfig = new ServerConfigWriter();
            // The wizard runs only when no server configuration exists. Cancelling or not
            // finishing it aborts the logon with the reconfigure message.
            if (!serverConfig.isServerConfigConfigured()) {
               ConfigurationWizard configWizard = new ConfigurationWizard();
               JFrame f = new JFrame();
               Wizard.showWizardDialog(f, configWizard);
               if (configWizard.wasCancelled() || !configWizard.wasCompleted()) {
                  throw new Exception(RB.getString("message.thinclient.reconfigure.txt"));
               }
            }
            // Set before the factory is built, so it stays true even if creation fails.
            Main.thinClientEnabled = true;
            
            try {
               factory = new Embedded().newSessionFactory();
            } catch (BeanCreationException e) {
               // let the user fix the configuration and try once more
               ConfigurationWizard configWizard = new ConfigurationWizard();
               JFrame f = new JFrame();
               Wizard.showWizardDialog(f, configWizard);
               factory = new Embedded().newSessionFactory();

            }
         } else {
            factory = new RmiSessionFactory(argz);
         }
      } catch (PersistentStoreAccessException pe) {
         // Show where we were trying to look up the OMR
         int reason = pe.getFailureReason();
         String msg = null;
         // Reason codes 1 to 4 each map to their own message. Any other code falls to the generic
         // cannot-reach message.
         switch (reason) {
            case 1:
               msg = RB.getString("messages.badcredentials.txt");
               WaitWindow.setBusy(false);
               throw new Exception(msg, pe);

            case 2:
               msg =
                  MessageFormat.format(
                     RB.getString("messages.omr.lookupfailure.txt"),
                     pe.getHost(),
                     pe.getPort());
               WaitWindow.setBusy(false);
               throw new Exception(msg, pe);

            case 3:
               msg = RB.getString("messages.omr.error.txt");
               WaitWindow.setBusy(false);
               throw new Exception(msg, pe);

            case 4:
               msg = RB.getString("messages.network.error.txt");
               WaitWindow.setBusy(false);
               throw new Exception(msg, pe);

            default:
               if (_showWaitWindow) {
                  WaitWindow.setBusy(false);
               }
               msg = RB.getString("messages.omr.cannotreach.txt");
               throw new Exception(msg, pe);

         }
      } catch (BeanCreationException e) {
         String msg = e.getMessage();
         WaitWindow.setBusy(false);
         if (msg != null && msg.length() > 0) {
            int index = msg.indexOf("PersistentStoreAccessException");
            // A match at index 0 is left whole. Otherwise index + 31 skips the 30-character class
            // name plus one following character, normally the ":" separator.
            if (index > 0) {
               msg = msg.substring(index + 31);
            }
         }
         throw new Exception(msg, e);
      } catch (ServiceException e) {
         if (_showWaitWindow) {
            WaitWindow.setBusy(false);
         }
         e.printStackTrace();
         String msg = MessageFormat.format(
            RB.getString("messages.startup.cannotReachServer.ssl.fmt.txt"),
            host);
         throw new Exception(msg, e);
      } catch (Throwable e) {
         // With no host the original message is passed through unchanged. The server-specific
         // messages below all name the host.
         if (host == null || host.trim().equals("")) {
            if (_showWaitWindow) {
               WaitWindow.setBusy(false);
            }
            throw new Exception(e.getMessage(), e);
         }
    	  
         String msg = null;
         if (e.getLocalizedMessage() == null) {
            msg =
               MessageFormat.format(
                  RB.getString("messages.startup.cannotReachServer2.fmt.txt"),
                  host);
         } else if (
            e.getMessage().startsWith(
               "com.ralnoro.apps.session.PlatformException: An RMI registry could not be found")) {
            msg =
               "An RMI registry could not be found at "
                  + host
                  + ". Check log for more information";
         } else {
            msg =
               MessageFormat.format(
                  RB.getString("messages.startup.cannotReachServer3.fmt.txt"),
                  host);
         }
         if (_showWaitWindow) {
            WaitWindow.setBusy(false);
         }
         throw new Exception(msg, e);
      }

      // The previous session is dropped first, so a failed attempt leaves _session null.
      _session = null;
      
      logger.debug("getting session");
      		
      // request a new session from the session factory and try to log on.      
      try {
    	 logger.debug("factory new session : " + user);
         _session = factory.newSession(new PasswordCredential(user, password), Locale.getDefault());
      } catch (Throwable e) {
         e.printStackTrace();
         WaitWindow.setBusy(false);
    	 throw new Exception(
            RB.getString("messages.login.failed2.txt"),
            e);
      }

      // in case waitWindow has problems and doesn't go away if its visible
      if (_showWaitWindow) {
         WaitWindow.setBusy(false);
      }
             
      // A factory that returns no session is treated as a failed logon rather than returned as
      // null.
      if (_session == null) {
         throw new Exception(RB.getString("messages.login.failed2.txt"));
      }

      return _session;
   }

   private Properties getAPConfigProperties() {
      // Yields an empty Properties when no path can be resolved or the file cannot be read, since
      // read errors are ignored. Path resolution matches createWorkstationSession.
      Properties p = new Properties();  // for storing server.config
      FileInputStream stream = null;
      
      String serverConfig = System.getProperty("ap.deployment.config");
      if (serverConfig == null) {
         String apHome = System.getProperty("ap.home");
         if (apHome != null) {
            String dsep = System.getProperty("file.separator");
            if (!apHome.endsWith(dsep)) {
               apHome = apHome + dsep;
            }
            serverConfig = apHome + "conf" + dsep + "server.config";
         }
      }
      
      if (serverConfig != null) {
         try {
            stream = new FileInputStream(serverConfig);
            p.load(stream);
         } catch (Exception e) {
         } finally {
            if (stream != null) {
               try {
                  stream.close();
               } catch (Exception e) {}
            }
         }
      }
      
      return p;
   }
    
}
