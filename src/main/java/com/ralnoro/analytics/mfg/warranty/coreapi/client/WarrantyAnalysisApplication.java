/*
 * Builds and holds one client-side session to the warranty analysis server, reached through beans
 * looked up by name in a Spring application context. A static initialize or newInstance call
 * creates the session, then checks in order: credentials, client and mid-tier version, server
 * health and license, locale, and the required privilege level. Once all checks pass, a background
 * thread keeps the session alive. Each remote service is wrapped in a proxy that is built on first
 * request, bound to the shared SessionInfo, and cached until close(). registerMessageListener
 * starts a second thread that polls the server for messages and hands them to the caller's
 * listener until a shutdown message arrives or the application is closed.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.RemoteAnalysisManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIMyWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteMyEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteNewModelInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageListenerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.MessageManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.PreferencesProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.RemotePreferenceStoreInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectDelegateInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.SecurityManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFactoryProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.RemoteUserInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.UserProxy;
import com.ralnoro.services.security.CredentialLoginServiceException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authorization.client.UserValidationInterface;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;
import org.omg.CORBA.NO_PERMISSION;
import org.springframework.context.ApplicationContext;
import org.springframework.remoting.RemoteConnectFailureException;

/**
 * One object per logged-in session; every proxy it hands out shares its _sessionInfo, so that
 * field must be set before any getter below runs.
 */
public final class WarrantyAnalysisApplication 
implements EventListenerInterface, Serializable {
    
    private static final long serialVersionUID = 16448L;
    protected static Logger _logger = 
    	Logger.getLogger(WarrantyAnalysisApplication.class.getName());
    
    /** The prefix for all the run-time library name overrides */
    public static final String LIB_OVERRIDE_PREFIX = "wrtyanl.lib.override.";
    /**
     * Each prefix is appended to LIB_OVERRIDE_PREFIX to form a system property key, so
     * PARMSL_SQL_KEY_PREFIX yields "wrtyanl.lib.override.parmsl".
     */
    public static final String PARMSL_SQL_KEY_PREFIX   = "parmsl";
    public static final String SECMAP_SQL_KEY_PREFIX   = "secmap";
    public static final String USERDL_SQL_KEY_PREFIX   = "userdl";
    public static final String USERRL_SQL_KEY_PREFIX   = "userrl";
    public static final String EIOUT_SQL_KEY_PREFIX    = "eiout";
    public static final String LOOKUP_SQL_KEY_PREFIX   = "lookup";
    
    /** The run-time library override for the parmsl library */
    public static final String LIB_OVERRIDE_PARMSL = LIB_OVERRIDE_PREFIX+PARMSL_SQL_KEY_PREFIX;
    /** The run-time library override for the secmap library */
    public static final String LIB_OVERRIDE_SECMAP = LIB_OVERRIDE_PREFIX+SECMAP_SQL_KEY_PREFIX;
    /** The run-time library override for the userdl library */
    public static final String LIB_OVERRIDE_USERDL = LIB_OVERRIDE_PREFIX+USERDL_SQL_KEY_PREFIX;
    /** The run-time library override for the userrl library */
    public static final String LIB_OVERRIDE_USERRL = LIB_OVERRIDE_PREFIX+USERRL_SQL_KEY_PREFIX;
    /** The run-time library override for the eiout library */
    public static final String LIB_OVERRIDE_EIOUT = LIB_OVERRIDE_PREFIX+EIOUT_SQL_KEY_PREFIX;
    /** The run-time library override for the lookup library */
    public static final String LIB_OVERRIDE_LOOKUP = LIB_OVERRIDE_PREFIX+LOOKUP_SQL_KEY_PREFIX;

    /** Login requires the info consumer privilege */
    public static final int SECURITYLEVEL_INFO_CONSUMER = 1;

    /** Login requires the data analyst privilege */
    public static final int SECURITYLEVEL_DATA_ANALYST = 2;

    /** Login requires the data administrator privilege */
    public static final int SECURITYLEVEL_DATA_ADMINISTRATOR = 3;

    /** Login requires the batch administrator privilege */
    public static final int SECURITYLEVEL_BATCH_ADMINISTRATOR = 4;

    /** Login requires the full administrator privilege */
    public static final int SECURITYLEVEL_FULL_ADMINISTRATOR = 5;

    
    /**
     * Zero matches none of the SECURITYLEVEL_ constants, so initialize must be given a value from
     * 1 to 5 or the privilege switch rejects the login.
     */
    private int _securityLevel = 0; // none
    //-----------------------------------------------------------------------------
    //                Session Keep Alive
    //-----------------------------------------------------------------------------
    private final class SessionKeepAliveLooper implements Runnable {
        /**
         * Runs on its own thread and calls touch on the user validation service with the session's
         * security context, so the server does not expire an idle session.
         */
        private UserValidationInterface uvi;
        private SessionInfo sessInfo;
        /**
         * Cleared only by stopThread, which the message polling thread calls when it receives a
         * shutdown event.
         */
        private boolean keepGoing = true;

        SessionKeepAliveLooper(SessionInfo sessionInfo, UserValidationInterface uvi) {
            this.sessInfo = sessionInfo;
            this.uvi = uvi;
        }

        public void stopThread() {
            keepGoing = false;
        }

        @Override
		public void run() {
            // Starting from zero makes now minus zero exceed 600000 ms on the first pass, so the
            // session is touched at once; after that, a touch at minute 0 is followed by checks at
            // minutes 1 to 9 that skip and a touch at about minute 10.
            long lastTimeRefreshedSession = 0L; // 0 means always run first time
            while (keepGoing) {
                try {

                    Date nowDT = new Date();
                    long now = nowDT.getTime();

                    // Touch the session every 10 minutes
                    if ((now - lastTimeRefreshedSession) >= 600000L) {
                        lastTimeRefreshedSession = now;
                        _logger.info("*** Refreshing session with call to UserValidateService: " + nowDT.toString());
                        uvi.touch(sessInfo.getSecurityContext());
                        _logger.info("*** Done refreshing session with call to UserValidateService: " + nowDT.toString());
                    }
                    // The one-minute sleep sets how often the ten-minute threshold is tested, so a
                    // touch can come up to about a minute late.
                    Thread.sleep(60000L); // Sleep for 1 minute
                    
                } catch (Throwable t) {

                    // Any failure, an interrupted sleep included, is logged and the loop carries
                    // on, so only stopThread ends this thread.
                    t.printStackTrace();
                    _logger.error("Caught Throwable while keeping session alive", t);
                    
                }
            } // end while
        }

    }

    //-----------------------------------------------------------------------------
    //                Event Firing Thread for Notifications
    //-----------------------------------------------------------------------------
  private final class GlobalMessageListener implements Runnable {
        /**
         * Volatile because close() clears it from another thread; a null listener both stops the
         * polling loop and silences eventOccurred.
         */
        private volatile MessageListenerInterface listener;
        private RemoteCallBackInterface delegate;
        private SessionInfo sessInfo;

        GlobalMessageListener(RemoteCallBackInterface delegate, SessionInfo sessInfo) {
            this.delegate = delegate;
            this.sessInfo = sessInfo;

        }

        void setListener(MessageListenerInterface listener) {
            this.listener = listener;
        }

        RemoteCallBackInterface getDelegate() {
            return delegate;
        }

		/**
		 * Runs on the polling thread, so the caller's onMessage is invoked off the thread that
		 * registered it.
		 */
		public void eventOccurred(MessageInterface message) {
            if (listener != null) {
                listener.onMessage(message);
            }
        }

        @Override
    	public void run() {
            MessageInterface shutdownEvent = null;
            // Exits when close() has cleared the listener or a shutdown message has been seen; a
            // clear made during a getMessages call takes effect only after that call returns.
            while ((listener != null) && (shutdownEvent == null)) {
                try {
                    Date nowDT = new Date();
                    _logger.info("Calling for next set of messages: " + nowDT.toString());
                    // Reads from the server-side client queue keyed by session id that
                    // registerMessageListener created before starting this thread.
                    List<MessageInterface> mis = getDelegate().getMessages(sessInfo.getSessionId());
                    _logger.info("Returned from calling for next set of messages: " + nowDT.toString());
                    // A shutdown message ends the batch at once; any messages after it in the same
                    // list are not delivered.
                    for (int i = 0; (mis != null) && (shutdownEvent == null) && (i < mis.size()); i++) {
                        _logger.info("Processing event: " + nowDT.toString());
                        MessageInterface mi = mis.get(i);
                        if (mi.isShutDownEvent()) {
                            _logger.info("Received shutdown event");
                            shutdownEvent = mi;
                            // Stopping the keep-alive here ties the session's lifetime to the
                            // server's shutdown notice.
                            _sessionKeepAliveListener.stopThread(); // If not receiving events
                                                                    // anymore, stop the keep alive
                                                                    // looper
                        } else {
                            eventOccurred(mi);
                        }
                        _logger.info("Finished processing event: " + nowDT.toString());
                    }
                } catch (WarrantyException e) {

                    // Errors from one fetch are logged only; the loop then goes on to the next
                    // getMessages call with the same session id.
                    e.printStackTrace();
                    _logger.error("Caught WarrantyException while processing event notifications", e);
                    
                } catch (Throwable t) {

                    t.printStackTrace();
                    _logger.error("Caught Throwable while processing event notifications", t);
                }
            } // end while
            _logger.info("Exited event processing loop: " + (new Date()).toString());
            // The shutdown message is passed on last so the client learns no more events will
            // come; eventOccurred drops it if close() has already cleared the listener.
            if (shutdownEvent != null) // Tell the client that we are done receiving events
                eventOccurred(shutdownEvent);
        } // end run()

    }
    
    /**
	 * Initialization
	 * 
	 * @param appContext
	 * @param securityContext
	 * @throws WarrantyException
	 */
  static public synchronized void initialize(
            ApplicationContext appContext, 
            SecurityContext securityContext,
            Locale locale,
            int securityLevel) throws WarrantyException {
      // Only the first successful call stores a shared instance; later calls return at once even
      // with different arguments, and a failed call leaves _instance null so the next call tries
      // again.
      if (_instance == null) {
    	  _instance = newInstanceInternal(appContext, securityContext, locale, securityLevel);
      }
  }
  
  /** new instance on every call */
  static public WarrantyAnalysisApplication newInstance(
            ApplicationContext appContext, 
            SecurityContext securityContext,
            Locale locale,
            int securityLevel) throws WarrantyException {
	  // The object returned here is not stored in _instance, so getInstance does not see it and
	  // the caller owns its close().
	  return newInstanceInternal(appContext, securityContext, locale, securityLevel);
  }

  private static WarrantyAnalysisApplication newInstanceInternal(
            ApplicationContext appContext, 
            SecurityContext securityContext,
            Locale locale,
            int securityLevel) throws WarrantyException {
	  	// If initialize throws, the half-built object is not returned to the caller.
	  	WarrantyAnalysisApplication wrtanlApp = new WarrantyAnalysisApplication(appContext);
		wrtanlApp.initialize(securityContext, locale, securityLevel);
        return wrtanlApp;

    }
    /**
     * The constructor
     * 
     * @param appContext - the spring application context, for getting bindings
     *            without spring auto wiring
     */
	private WarrantyAnalysisApplication(ApplicationContext appContext)  {
        // Every remote service in this class is fetched from this context by bean name.
        this.appContext = appContext;
    }

    private ApplicationContext appContext = null;

	/**
	 * Read by fireEvent; it keeps the first listener passed to registerMessageListener.
	 */
	private MessageListenerInterface _listener;
    /**
     * Makes close() run its teardown at most once; it is set only after the client queue has been
     * destroyed.
     */
    private boolean _isClosed = false;

    /**
     * Initialization
     * 
     * @param securityContext
     * @throws WarrantyException
     */
    private void initialize(SecurityContext securityContext, 
    		Locale locale, 
    		int securityLevel)  throws WarrantyException {
        // Set when the WarrantyException is to be passed on to the caller as it is
        boolean surfaceWarrantyException = false; 
        // Login sequence; surfaceWarrantyException marks WarrantyExceptions whose error code is
        // meant for the caller, and the outer catch wraps any unmarked one as an unknown login
        // problem.
        SecurityManagerProxy secureProxy = null;
        try  {

            try  {
                // The session must exist first, because each proxy getter used later captures
                // _sessionInfo when it builds its proxy.
                _sessionInfo = new SessionInfo(securityContext, System.currentTimeMillis());
                _sessionInfo.setLocaleDescriptor(new LocaleDescriptor(locale));
            } catch (Exception e)  {
                surfaceWarrantyException = true;
                Throwable rootCause = QueueClientUtil.getRootCause(e);
                // The root cause chooses the error code: a credential login failure or a CORBA
                // NO_PERMISSION means bad credentials, and any unmatched cause means the
                // foundation services could not be reached.
                if (rootCause instanceof CredentialLoginServiceException || 
                        rootCause instanceof NO_PERMISSION)  {
                    throw new WarrantyException(ErrorCode.INVALID_LOGIN_CREDENTIALS, e);

                } else if (rootCause instanceof WarrantyException) {
                
                		// Rethrows the caught exception itself; the flag set above makes the outer
                		// catch pass it on unchanged.
                		throw e;
                } else if (rootCause instanceof ClassNotFoundException) {
                	// When a class cannot be loaded and its message contains
                	// "CredentialException", the failure is reported as bad credentials rather
                	// than a connection failure.
                	String description = rootCause.getLocalizedMessage();
                	String tellTale = "CredentialException";
                    if ((description != null) && (description.indexOf(tellTale) != -1)) {
                        throw new WarrantyException(ErrorCode.INVALID_LOGIN_CREDENTIALS, e);
                    } else {
                        throw new WarrantyException(ErrorCode.UNABLE_TO_CONNECT_TO_FOUNDATION_SERVICES, e);
                    }

                } else  {
                    throw new WarrantyException(ErrorCode.UNABLE_TO_CONNECT_TO_FOUNDATION_SERVICES, e);
                }
            } // end catch
            
            try {
            	// Stored before the privilege switch below, which reads the field rather than the
            	// parameter.
            	_securityLevel = securityLevel;

            } catch (Exception ex) {
                surfaceWarrantyException = true;
                Throwable rootCause = QueueClientUtil.getRootCause(ex);
                String message = rootCause.getLocalizedMessage();
                String initFailureReason = rootCause.getClass().getName();
                if (message != null) {
                    initFailureReason = initFailureReason + ": " + message;
                }
                throw new WarrantyException(ErrorCode.CONFIGURATION_INVALID_APPLICATION_FAILED_INITIALIZATION,
                        initFailureReason);
            	           	
            } catch (Throwable t) {
                surfaceWarrantyException = true;
                throw new WarrantyException(ErrorCode.UNABLE_TO_ACCESS_WARRANTY_APPLICATION, t);
            }

            
            // Login is refused only when both versions are known, they differ ignoring case, and
            // the mid-tier does not report "*", which accepts any client; a null on either side
            // skips the check.
            String clientImplementationVersion = ImplementationVersion.getImplementationVersion();
            // A failure here arrives as a WarrantyException that is not flagged, so it is wrapped
            // as an unknown problem, unless its cause is a RemoteConnectFailureException, which
            // the outer catch reports as a failed server login.
            String midTierImplementationVersion = getMidTierImplementationVersion();
            if ((midTierImplementationVersion != null) && (clientImplementationVersion != null)
                    && !midTierImplementationVersion.equalsIgnoreCase(clientImplementationVersion)
                    && !midTierImplementationVersion.equalsIgnoreCase(("*"))
                    ) {
                surfaceWarrantyException = true;
                String message = MessageFormat.format(RB.getStringResource("login.CoreClientVersionCheck.fmt.txt"),
                                clientImplementationVersion, 
                                midTierImplementationVersion);

                throw new WarrantyException(ErrorCode.INCOMPATIBLE_CLIENT_AND_MID_TIER_DEPLOYMENTS, message);
            }




            // Copies the four override system properties into the session only when they are set;
            // for example, -Dwrtyanl.lib.override.parmsl=X stores X under that same key.
            setSessionProperty(_sessionInfo, LIB_OVERRIDE_PARMSL);
            setSessionProperty(_sessionInfo, LIB_OVERRIDE_USERDL);
            setSessionProperty(_sessionInfo, LIB_OVERRIDE_USERRL);
            setSessionProperty(_sessionInfo, LIB_OVERRIDE_EIOUT);
           
            // The first proxy getter called during login; it is bound to the session created
            // above.
            secureProxy = getSecurityManager();
            StringBuffer sbErrorInfo = new StringBuffer();
            // The server writes its error details into sbErrorInfo, and those details are
            // formatted into the message of the exception thrown here.
            if (secureProxy.getServerHasFatalErrors(sbErrorInfo)) {
            	surfaceWarrantyException = true;
            	String message = MessageFormat.format(RB.getStringResource("server.fatalErrorOccurred.fmt.txt"),
                		sbErrorInfo.toString());
            	throw new WarrantyException(ErrorCode.SERVER_FATAL_ERROR_OCCURRED, message);
            }
            if (!secureProxy.getLicenseCheckPassed()) {
                surfaceWarrantyException = true;
            	throw new WarrantyException(ErrorCode.WARRANTY_LICENSE_CHECK_FAILED);
            }
            
            // The locale check runs only when the server returns a non-empty approved list;
            // otherwise the session keeps the descriptor built from the given locale.
            _supportedLocales = secureProxy.getApprovedLocales();
            if (_supportedLocales != null && _supportedLocales.size() > 0) {
                // Check to see that this user's locale is supported
                Preferences prefs = getUserPreferences();
                // A stored "userLocale" preference wins over the locale passed in, but only if
                // createLocale can build a Locale from it.
                String prefsLocaleCode = prefs.get("userLocale", null);
                Locale prefsLocale = null;
                if (prefsLocaleCode != null) {
                    prefsLocale = LocaleDescriptor.createLocale(prefsLocaleCode);
                    // Use the preferred locale if one could be created, otherwise keep the
                    // given locale
                    locale = (prefsLocale != null) ? prefsLocale : locale;
                }

                // An unsupported locale falls back to the list's default; if even that cannot be
                // resolved, login fails with an invalid-locale error.
                if (!_supportedLocales.isSupported(locale)) {
                    // current locale is not supported. Get default one
                    String defaultLocaleStr = _supportedLocales.getDefaultLocalDescription();
                    locale = _supportedLocales.getLocale(defaultLocaleStr);
                    if (locale == null) {
                        surfaceWarrantyException = true;
                        throw new WarrantyException(ErrorCode.INVALID_LOCALE_FOR_BOOTUP_USER);
                    }
                }

                // Now we're sure we'll use a supported locale. Set the user preference to this
                // locale

                if (prefsLocale == null || !prefsLocale.equals(locale)) {
                    // Persist the currently used locale to the preferences
                    prefs.put("userLocale", locale.toString());
                    // Written and flushed only when no preference was stored or it differs from
                    // the locale finally chosen, so the next login starts from a supported value.
                    prefs.flush();
                }
                
                // Replaces the descriptor set at session creation with the one from the approved
                // list.
                LocaleDescriptor ld = _supportedLocales.getDescriptor(locale);
                _sessionInfo.setLocaleDescriptor(ld);

            }
            
            // Privileges are fetched for the session's user and also carry the server's time zone.
            UserPrivs userPrivs = secureProxy.getUserPrivileges(_sessionInfo.getUserUniqueName());
            // Set up the default time zone of the client jvm to that of the server jvm
            TimeZone serverTimeZone = userPrivs.getServerTimeZone();
            //Only set the server time zone if we've successfully retrieved one since we could fall back to default local time.
            if (serverTimeZone != null) {  
                // Changes the default time zone of the whole client JVM, which affects every date
                // formatted in this process after login.
                TimeZone.setDefault(serverTimeZone);
            }

            boolean hasMinimumPrivilege = false;
            // Exactly one privilege flag is tested per level, so the code does not treat a higher
            // privilege as implying the lower ones; level 2, for example, passes only if
            // isDataAnalyst is true.
            switch (_securityLevel) {
		        case SECURITYLEVEL_FULL_ADMINISTRATOR:
	            	hasMinimumPrivilege = userPrivs.isSWAAdmin();
		            break;
		        case SECURITYLEVEL_BATCH_ADMINISTRATOR:
		            hasMinimumPrivilege = userPrivs.isBatchAdministrator();
		            break;
		        case SECURITYLEVEL_DATA_ADMINISTRATOR:
		            hasMinimumPrivilege = userPrivs.isDataAdministrator();
		            break;
		        case SECURITYLEVEL_DATA_ANALYST:
		            hasMinimumPrivilege = userPrivs.isDataAnalyst();
		            break;
		        case SECURITYLEVEL_INFO_CONSUMER:
		        	hasMinimumPrivilege = userPrivs.isInfoConsumer();
		            break;
		        default:
		        	// This runtime exception is not a WarrantyException, so the outer catch
		        	// reports it as an unknown login problem.
		        	throw new IllegalArgumentException("Unknown security level to apply on Warranty application login");
            }

            // Privileges are stored in the session only after this test passes.
            if (!hasMinimumPrivilege) {

                surfaceWarrantyException = true;
                throw new WarrantyException(ErrorCode.NO_PRIVILEGES_TO_LOG_INTO_WARRANTY_SYSTEM);
            }

            // passed all tests so far, save user privileges
            _sessionInfo.setUserPrivs(userPrivs);
            
            
            // Retrieve the user attributes and store in the session
            
            UserAttributes userAttributes = secureProxy.refreshUserAttributes();
            
            if (userAttributes == null) {
            	
            	// Also reaches the caller as UNKNOWN_PROBLEM_WHILE_LOGGING_IN_TO_SYSTEM through
            	// the catch for Exception.
            	throw new IllegalStateException("Failed to retrieve user attributes for user: " + _sessionInfo.getUserUniqueName());
            }
            
            _sessionInfo.setUserAttributes(userAttributes);

            // Populate the metadata depended Security Object Mirror structures
            secureProxy.populateMetadataObjectMirror();

            // The configuration service bean is handed to a caching layer once per login.
            ConfigurationsCachingProxy.initialize(getConfigurations());
    
            // Started last, so a failed login never leaves a keep-alive thread running.
            startKeepAliveLoop();
         

    
        } 
        catch (WarrantyException e) {
            // A failed remote connection found anywhere in the steps above is relabelled and
            // surfaced, whatever the flag said.
            try {
                // A failed remote connection is reported as a failed login to the server
                if (e.getCause()instanceof RemoteConnectFailureException) {
                    e.setErrorCode(ErrorCode.FAILED_TO_LOG_INTO_WARRANTY_SERVER);
                    surfaceWarrantyException = true;
                }
            } catch (Exception ee)  {
            	// If relabelling itself fails, the exception is treated as unflagged and wrapped
            	// below.
            	surfaceWarrantyException = false;
            }
            
            // Flagged exceptions keep their specific code; unflagged ones, such as failures thrown
            // from inside proxy calls, become UNKNOWN_PROBLEM_WHILE_LOGGING_IN_TO_SYSTEM with the
            // original kept as the cause.
            if (surfaceWarrantyException)

                throw e;
            else {
            	 
                throw new WarrantyException(ErrorCode.UNKNOWN_PROBLEM_WHILE_LOGGING_IN_TO_SYSTEM, e);
            }
        } catch (Exception e) {

            // Runtime failures such as the unknown security level or missing user attributes end
            // up here.
            throw new WarrantyException(ErrorCode.UNKNOWN_PROBLEM_WHILE_LOGGING_IN_TO_SYSTEM, e);
            
        } catch (Throwable t) {
            throw new WarrantyException(ErrorCode.UNKNOWN_PROBLEM_WHILE_LOGGING_IN_TO_SYSTEM, t);

        }
    
    
    } // end initialize()
    
    /**
     * An absent system property leaves the session untouched rather than storing a null.
     */
    private static void setSessionProperty(SessionInfo sessionInfo, String key) {
        String value = System.getProperty(key);
        if (value != null) {
            sessionInfo.setSessionProperty(key, value);
        }
    }

    // Provide static access to the application 
    private static volatile WarrantyAnalysisApplication _instance;

    /**
     * Returns null until the static initialize has succeeded once.
     */
    public static WarrantyAnalysisApplication getInstance() {           
    	return _instance;
                                                
    } // end getInstance
    

    
    
    /**
     * Set by startKeepAliveLoop and read by the polling thread to stop the looper.
     */
    private SessionKeepAliveLooper _sessionKeepAliveListener 
        = null;
    /**
     * Non-null once a message listener has been registered; close() detaches it.
     */
    private GlobalMessageListener _applicationListener = null;
    
    /**
     * Each proxy below is created lazily by its synchronized getter and nulled by close(), so a
     * getter called after close() builds a fresh proxy.
     */
    private ProjectWorkspaceProxy _projectWorkspace;
    private AnalysisManagerProxy _analysisManager;
    private FilterWorkspaceProxy _filterWorkspace;
    private ReportWorkspaceProxy _reportWorkspace;
    private EIWorkspaceProxy _eiWorkspace;
    private EIMyWorkspaceProxy _eiMyWorkspace;
    private NewModelProxy _newModelProxy;
    private SecurityManagerProxy _securityManager;
    private MessageManagerProxy _msgMgr;
    private PreferencesProxy _preferences;
    private QueueManagerProxy _queueManager;
    private TableFactoryProxy _tableFactory;
    private UserProxy _userProxy;
    private RemoteConfigurationInterface _configurations;

	/**
	 * Approved locales from the security manager; stays null if login did not reach that step.
	 */
	private LocaleList _supportedLocales;

    private SessionInfo _sessionInfo;

    /**
     * Leaves appContext and _sessionInfo unset; only the static factory methods go through
     * initialize.
     */
    public WarrantyAnalysisApplication() {
		
	}
   /**
    * Synchronized like the getters, so readers see the session set during login.
    */
   public synchronized SessionInfo getSessionInfo() {
        return _sessionInfo;
    }
   
   public synchronized String getMidTierImplementationVersion() throws WarrantyException {
	   String implementationVersion = null;
	   try  {
		   // Looked up on every call rather than cached.
		   RemoteWarrantyAnalysisApplicationInterface delegate = (RemoteWarrantyAnalysisApplicationInterface) appContext.getBean("WarrantyApplicationService");
		   implementationVersion = delegate.getMidTierImplementationVersion();
	   } 
	   catch(Exception e) {
		   throw new WarrantyException("Failed to get mid tier implementation version",e);
	   }
	   return implementationVersion;
   }


   
   /**
    * The looper gets the session at creation, so this must run after _sessionInfo is final for the
    * login.
    */
   private void startKeepAliveLoop() {
	   UserValidationInterface uvi = (UserValidationInterface) appContext.getBean("userValidationService");
       _sessionKeepAliveListener = new SessionKeepAliveLooper(_sessionInfo, uvi);
       Thread callbackHandler = new Thread(_sessionKeepAliveListener);
       callbackHandler.start();
	   
   }

   public synchronized void registerMessageListener(MessageListenerInterface listener)
       throws WarrantyException {
       // Only the first registration takes effect; later calls are ignored even when they pass a
       // different listener.
       if (_applicationListener == null) {
           _listener = listener;
           RemoteCallBackInterface delegate = (RemoteCallBackInterface) appContext.getBean("WarrantyCallbackService"); 
           // The server queue must exist before the polling thread's first getMessages call.
           delegate.createClientQueue(_sessionInfo.getSessionId(), _sessionInfo.getUserUniqueName());
           _applicationListener = new GlobalMessageListener(delegate, _sessionInfo);
           _applicationListener.setListener(listener);
           // Makes sure the filter workspace proxy exists before events start arriving.
           getFilterWorkspace();
           Thread callbackHandler = new Thread(_applicationListener);
           callbackHandler.start();
       }
   }
   
    /**
     * Same lazy pattern as the other getters: fetch the remote bean, wrap it in a proxy bound to
     * this session, cache it, and return the cached one afterwards.
     */
    public synchronized FilterWorkspaceProxy getFilterWorkspace()
    throws WarrantyException {
        if(_filterWorkspace 
        		== null) {
            RemoteFilterWorkspaceInterface remote = (RemoteFilterWorkspaceInterface) appContext.getBean("WarrantyFilterWorkspaceService");
            _filterWorkspace = new FilterWorkspaceProxy(_sessionInfo);
            _filterWorkspace.setRemoteDelegate(remote);
        }
        return _filterWorkspace;
    }

    public synchronized AnalysisManagerProxy getAnalysisManager()
    throws WarrantyException {
        if(_analysisManager == null)	{
            RemoteAnalysisManagerInterface remote = (RemoteAnalysisManagerInterface) appContext.getBean("WarrantyAnalysisManagerService");
            _analysisManager = new AnalysisManagerProxy(_sessionInfo);
            _analysisManager.setRemoteDelegate(remote);
            

        }
        return _analysisManager;
    }

    public synchronized ProjectWorkspaceProxy getProjectWorkspace()
    throws WarrantyException {
       if (_projectWorkspace == null) {
            RemoteProjectWorkspaceInterface remote = (RemoteProjectWorkspaceInterface) appContext.getBean("WarrantyProjectWorkspaceService");
            // The project workspace needs two remote beans and a reference back to this
            // application.
            RemoteProjectDelegateInterface delegate = (RemoteProjectDelegateInterface) appContext.getBean("WarrantyProjectService");
            _projectWorkspace = new ProjectWorkspaceProxy(_sessionInfo, this);
            _projectWorkspace.setRemoteDelegate(remote);
            _projectWorkspace.setProjectDelegate(delegate);
       }
       return _projectWorkspace;
    }

    public synchronized ReportWorkspaceProxy getReportWorkspace()
    throws WarrantyException {
       if (_reportWorkspace == null) {
            RemoteReportWorkspaceInterface remote = (RemoteReportWorkspaceInterface) appContext.getBean("WarrantyReportWorkspaceService");
            _reportWorkspace = new ReportWorkspaceProxy(_sessionInfo);
            _reportWorkspace.setRemoteDelegate(remote);
       }
       return _reportWorkspace;
    }

    public synchronized EIWorkspaceProxy getEIWorkspace()
    throws WarrantyException {
       if (_eiWorkspace == null) {
            RemoteEIWorkspaceInterface remote = (RemoteEIWorkspaceInterface) appContext.getBean("WarrantyEIWorkspaceService");
            // The EI workspaces use the EI table service, while the new model and table factory
            // use the general table service.
            RemoteTableInterface remoteTable = (RemoteTableInterface) appContext.getBean("WarrantyEITableService");
            _eiWorkspace = new EIWorkspaceProxy(_sessionInfo, this);
            _eiWorkspace.setRemoteDelegate(remote);
            _eiWorkspace.setRemoteTableDelegate(remoteTable);
       }
       return _eiWorkspace;
    }

    public synchronized EIMyWorkspaceProxy getMyEIWorkspace()
    		throws WarrantyException {
       if (_eiMyWorkspace == null) {
            RemoteMyEIWorkspaceInterface remote = (RemoteMyEIWorkspaceInterface) appContext.getBean("WarrantyMyEIWorkspaceService");
            RemoteTableInterface remoteTable = (RemoteTableInterface) appContext.getBean("WarrantyEITableService");
            _eiMyWorkspace = new EIMyWorkspaceProxy(_sessionInfo);
            _eiMyWorkspace.setRemoteDelegate(remote);
            _eiMyWorkspace.setRemoteTableDelegate(remoteTable);
       }
       return _eiMyWorkspace;
    }

    public synchronized NewModelProxy getNewModel()
    throws WarrantyException {
       if (_newModelProxy == null) {
            RemoteNewModelInterface remote = (RemoteNewModelInterface) appContext.getBean("WarrantyNewModelService");
            _newModelProxy = new NewModelProxy(_sessionInfo);
            _newModelProxy.setRemoteDelegate(remote);
            // Add a remote table interface as well
            RemoteTableInterface remoteTable = (RemoteTableInterface) appContext.getBean("WarrantyTableService");
            _newModelProxy.setRemoteTableDelegate(remoteTable);
       }
       return _newModelProxy;
    }

    public synchronized SecurityManagerProxy getSecurityManager()
    throws WarrantyException {
       if (_securityManager == null) {
            RemoteSecurityManagerInterface remote = (RemoteSecurityManagerInterface) appContext.getBean("WarrantySecurityManagerService");
            _securityManager = new SecurityManagerProxy(_sessionInfo);
            _securityManager.setRemoteDelegate(remote);
        }
       return _securityManager;
    }

    public synchronized MessageManagerProxy getMessageManager()
    throws WarrantyException {
       if (_msgMgr == null) {
            RemoteMessageManagerInterface remote = (RemoteMessageManagerInterface) appContext.getBean("WarrantyMessageManagerService");
            _msgMgr = new MessageManagerProxy(_sessionInfo);
            _msgMgr.setRemoteDelegate(remote);
        }
       return _msgMgr;
    }
    
    public synchronized QueueManagerProxy getQueueManager() throws WarrantyException{
        if(_queueManager == null) {
            RemoteQueueManagerInterface remote = (RemoteQueueManagerInterface) appContext.getBean("WarrantyQueueManagerService");
            // The queue and preference proxies take their remote delegate in the constructor
            // rather than through a setter.
            _queueManager = new QueueManagerProxy(_sessionInfo, remote);
        }
        return _queueManager;
        
    }
    
    public synchronized PreferencesProxy getPreferences() throws WarrantyException {
        if (_preferences == null) {
            RemotePreferenceStoreInterface remote = (RemotePreferenceStoreInterface) appContext.getBean("WarrantyPreferenceStoreService");
            _preferences = new PreferencesProxy(_sessionInfo, remote);
         }
        return _preferences;
    }
    /**
     * Shortcut method to get the current user preferences root
     * 
     * @return the user preferences root
     * @throws WarrantyException
     */
    public synchronized Preferences getUserPreferences() throws WarrantyException {
        // Also builds the preferences proxy if needed; initialize calls this during login, after
        // the session exists.
        return getPreferences().getUserPreferencesRoot(getSessionInfo());
    }

    public synchronized TableFactoryProxy getTableFactory()
    throws WarrantyException {
       if (_tableFactory == null) {
            RemoteTableFactoryInterface remote = (RemoteTableFactoryInterface) appContext.getBean("WarrantyTableFactoryService");
            RemoteTableInterface remoteTable = (RemoteTableInterface) appContext.getBean("WarrantyTableService");
            _tableFactory = new TableFactoryProxy(_sessionInfo);
            _tableFactory.setRemoteDelegate(remote);

            _tableFactory.setRemoteTableDelegate(remoteTable);
        }
       return _tableFactory;
    }

    public synchronized UserProxy getUserProxy()
    throws WarrantyException {
       if (_userProxy == null) {
            RemoteUserInterface remote = (RemoteUserInterface) appContext.getBean("WarrantyUserAuditService");
            // The user proxy takes its locale list from the application service when it is first
            // built, not from _supportedLocales.
            RemoteWarrantyAnalysisApplicationInterface remoteWarrantyApp = (RemoteWarrantyAnalysisApplicationInterface) appContext.getBean("WarrantyApplicationService");
            LocaleList locales = remoteWarrantyApp.getSASApprovedLocales();
        	_userProxy = new UserProxy(_sessionInfo,locales);
            _userProxy.setRemoteDelegate(remote);
        }
       return _userProxy;
    }
    public synchronized RemoteConfigurationInterface getConfigurations() throws WarrantyException  {
        if (_configurations == null) {
            // Returns the bean itself, with no proxy around it.
            _configurations = (RemoteConfigurationInterface) appContext.getBean("WarrantyConfigurationService");
        }
        return _configurations;
    }
    /**
     * Returns null if login ended before the approved locales were read.
     */
    public synchronized LocaleList getApprovedLocales() {
    	return _supportedLocales;
    }
    public synchronized void close() {
        if (!_isClosed) {

        	RemoteCallBackInterface delegate = (RemoteCallBackInterface) appContext.getBean("WarrantyCallbackService");
            // Done before _isClosed is set, so if destroying the queue throws, nothing else is
            // closed and a later close() starts over.
            delegate.destroyClientQueue(_sessionInfo.getSessionId());
            
            _isClosed = true;
            try {
            	RemoteWarrantyAnalysisApplicationInterface wrtanlAppService = (RemoteWarrantyAnalysisApplicationInterface) appContext.getBean("WarrantyApplicationService");
            	// A failure to close on the server is logged and teardown continues.
            	wrtanlAppService.close(_sessionInfo);

            } catch (Exception e) {
            	e.printStackTrace();
            	_logger.error("Failed to retrieve Warranty application service bean", e);
            }
            if (_applicationListener != null) {
                // Clearing the listener makes the polling thread leave its loop after its current
                // fetch.
                _applicationListener.setListener(null);
                _applicationListener = null;
            }
            
            // Each cached proxy is closed and dropped, so a later getter would build a new one.
            if(_analysisManager != null) {
            	_analysisManager.close();
            	_analysisManager = null;
            }
            
            if(_projectWorkspace != null) {
            	_projectWorkspace.close();
            	_projectWorkspace = null;
            }
            if(_reportWorkspace != null) {
            	_reportWorkspace.close();
            	_reportWorkspace = null;
            }
            if(_eiWorkspace != null) {
            	_eiWorkspace.close();
            	_eiWorkspace = null;
            }
            if(_eiMyWorkspace != null) {
            	_eiMyWorkspace.close();
            	_eiMyWorkspace = null;
            }
            if(_securityManager != null) {
            	_securityManager.close();
            	_securityManager = null;
            }
            if(_msgMgr != null) {
            	_msgMgr.close();
            	_msgMgr = null;
            }
            
            if(_preferences != null) {
                _preferences.close();
                _preferences = null;
            }
            
            if(_queueManager != null) {
                _queueManager.close();
                _queueManager = null;
            }
            
            if(_tableFactory != null) {
            	_tableFactory.close();
            	_tableFactory = null;
            }
            if(_userProxy != null) {
            	_userProxy.close();
            	_userProxy = null;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Runs close() if the object is collected without being closed; the _isClosed check
            // keeps this from repeating an earlier close.
            close();
        } finally {
            super.finalize();
        }
    }

	public void fireEvent (

                          MessageInterface message) {
      

        // Delivers on the caller's thread to the listener given at registration; with none
        // registered, the message is dropped.
        if (_listener != null) {
            _listener.onMessage(message);
        }
    }
 
    public synchronized Object ping(Object first, Object second)
    	throws WarrantyException {
       Object result = null;
    	try {
    		// The application service bean is looked up on every ping.
    		RemoteWarrantyAnalysisApplicationInterface delegate = (RemoteWarrantyAnalysisApplicationInterface) appContext.getBean("WarrantyApplicationService");
    		result = delegate.ping(_sessionInfo,
    	            first, 
    	            second);
    	} catch (Exception e)  {
    		// Errors are logged and null is returned, so a null result covers both a null reply
    		// and a failed call.
    		e.printStackTrace();
    		_logger.error("Caught exception while processing ping", e);
    	}
    	return result;
    }

}
