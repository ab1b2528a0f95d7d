package com.ralnoro.analytics.mfg.warranty.webapp.lpage.user;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageListenerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.PdfTypesettingParams;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.UserProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.config.Config;
import com.ralnoro.preferences.ConfigurationPropertiesException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.webapp.themes.Theme;
import com.ralnoro.webapp.themes.ThemeException;
import com.ralnoro.webapp.themes.ThemeInstanceException;
import com.ralnoro.webapp.themes.ThemesFactory;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.env.MapPropertySource;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * The UserManager is a serializable object which is stored in an HttpSession.
 * As such it provides all user and session specific context to the warranty 
 * analysis application. The warranty analysis application (Ap Server) is
 * launched during construction and closed when the HttpSession that holds
 * this object is destroyed (through implementation of the
 * HttpSessionBindingListener interface). 
 *
 */
public final class UserManager implements HttpSessionBindingListener, Serializable {

	/**
	 * Lifecycle: the constructor launches the application server. valueUnbound audits the logoff,
	 * sends the session-expired event and calls close. After close, isValid is false and user,
	 * locales and session ids are null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The user that owns the session.
	 */
	private UserInfoInterface user = null;

	/**
	 * The set of available locales on the warranty analysis server
	 */
	private LocaleList approvedLocales;

	/**
	 * Reference to the core warranty analysis application.
	 */
	private WarrantyAnalysisApplication warrantyAnalysisAplication = null;

	/**
	 * Reference to the graph factory.
	 */
	private GraphFactory gFactory;

	/**
	 * PFS session id
	 */
	private String pfs_sessionId;

	/**
	 * Translates remote events into local so we can disconnect whenever needed.
	 */
	private MessageListenerInterface listener;

	/**
	 * The client context that holds the mid tier's service proxies; close closes it.
	 */
	private transient GenericXmlApplicationContext clientContext;

	/**
	 * Create the UserManager that will encapsulate user profile, portal data
	 * and (SWA) AP server connectivity.
	 * @param user the user that owns this session.
	 * @param pfs_sessionId the PFS session id.
	 * 
	 * @throws RemoteException thrown if a typical remote comm. exception arises.
	 * @throws ConfigurationPropertiesException thrown if a configuration exception arises
	 * from the global preference store.
	 * @throws WarrantyException when the application cannot be launched.
	 */
	public UserManager(UserInfoInterface user, String pfs_sessionId) 
			throws RemoteException, ConfigurationPropertiesException, WarrantyException {

		// The user must be assigned before bootstrapAPServer, which reads the credential and
		// locale from it.
		this.user = user;
		this.gFactory = GraphFactory.newInstance(null);
		this.pfs_sessionId = pfs_sessionId;
		boolean started = false;
		try {
			this.bootstrapAPServer();
			this.gFactory.setAnalysisManagerProxy(this.warrantyAnalysisAplication.getAnalysisManager());
			started = true;
		} finally {
			if (!started) {
				this.close();
			}
		}
		
	}

	/**
	 * Called when the HttpSession that owns this object is added to the
	 * HttpSession. Implementation of the HttpSessionBindingListener class is
	 * required to be notified when the HttpSession is removed from the session
	 * so we can cleanly disconnect from the Ap Server.
	 */
	public void valueBound(HttpSessionBindingEvent event) {

	}

	/**
	 * Bootstrap the warrantyAnalysisAplication so that it is ready to respond
	 * to user requests.
	 * 
	 * @throws RemoteException
	 *             thrown if a typical remote comm. exception arises.
	 * @throws ConfigurationPropertiesException
	 *             thrown if a configuration exception arises from the global
	 *             preference store.
	 * @throws WarrantyException 
	 */
	private void bootstrapAPServer() 
		throws RemoteException, ConfigurationPropertiesException, WarrantyException {

		// Get the user credential (user id and password)
		String loginId = this.user.getUserCredential().getUserId();
		// This is the base64-encoded password from UserFactory, passed unchanged to the server
		// launch.
		String password = this.user.getUserCredential().getUserPassword();

		// Construct the AP server connection parameters.
		String host = Config.getInstance().getParamValue("wrtyanl.appserver.url");
		// The launch locale comes from the user's profile through Config, not from the SWA user
		// preference.
		Locale locale = this.getPortalLocale();

		// Launch the server
		// The client's services are HTTP invoker proxies to the mid tier at the host (warranty-client.xml).
		GenericXmlApplicationContext clientContext = new GenericXmlApplicationContext();
		this.clientContext = clientContext;
		clientContext.getEnvironment().getPropertySources().addFirst(new MapPropertySource("wrtyanl",
				java.util.Collections.<String, Object>singletonMap("wrtyanl.appserver.url", host)));
		clientContext.load("classpath:com/ralnoro/analytics/mfg/warranty/webapp/lpage/user/warranty-client.xml");
		clientContext.refresh();
		this.warrantyAnalysisAplication = WarrantyAnalysisApplication.newInstance(clientContext,
				new SecurityContext(loginId, loginId, password), locale, 1);
		// Fetched right after the launch. isSupportedInSWA, changeWarrantyLocale and both locale
		// fallbacks read this list.
		this.approvedLocales = this.warrantyAnalysisAplication.getApprovedLocales();

		// Audit server lifecycle
		this.auditLogOn();

		// Set the default exit method
		this.warrantyAnalysisAplication.getSessionInfo().setExitMethod("Exitmethod.timeout.txt");

	}

	/**
	 * Must run after the application field is set, because getSessionInfo reads it. The session is
	 * flagged as a web client before the audit login is recorded.
	 */
	private void auditLogOn() throws RemoteException, WarrantyException{
		SessionInfo sessionInfo = getSessionInfo();
		sessionInfo.setWebClient(true);
		
		// Audit server login
		UserProxy proxy = this.warrantyAnalysisAplication.getUserProxy();
		proxy.auditLogOn();
	}


	/**
	 * Called when the HttpSession that owns this object is removed from the
	 * HttpSession. Implementation of the HttpSessionBindingListener class is
	 * required to be notified when the HttpSession is removed from the session
	 * so we can cleanly disconnect from the AP Server.
	 */
	public void valueUnbound(HttpSessionBindingEvent event) {
		
		// Audit runs first, while the application is still open. Once close clears the field,
		// getSessionInfo returns null and the audit would be skipped.
		this.auditLogOff();
		
		//Close PFS
		if(this.listener!=null){
			// Both ids are read before close, because close clears pfs_sessionId and the
			// application that getWarrantySessionId depends on. The event is sent only if a
			// listener was registered.
			this.listener.onMessage(new SessionExpiredEvent(this.getWarrantySessionId(),this.getPFSSessionId()));
		}

		// Close the warrantyAnalysisAplication.
		this.close();
	}
	
	

	private void auditLogOff() {
		// Audit server logoff
		try {
			// Failures are printed and swallowed, so unbinding still reaches the session-expired
			// event and close.
			SessionInfo sessInfo = this.getSessionInfo();
			if (sessInfo != null) {	// sessInfo would be null if launch failed
				UserProxy proxy = this.warrantyAnalysisAplication.getUserProxy();
				proxy.auditLogOff();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * @return the user
	 */
	public UserInfoInterface getUser() {
		return this.user;
	}

	/**
	 * @return the gFactory
	 */
	public GraphFactory getGraphFactory() {
		return gFactory;
	}

	/**
	 * @return the warrantyAnalysisAplication
	 */
	public WarrantyAnalysisApplication getWarrantyAnalysisAplication() {
		return warrantyAnalysisAplication;
	}

	/**
	 * Register a listener for Ap server events/messages.
	 * 
	 * @param listener
	 *            the listener object that will be rigged on the warranty
	 *            analysis application object.
	 * @throws RemoteException
	 * @throws WarrantyException 
	 */
	public void registerMessageListener(MessageListenerInterface listener) 
			throws RemoteException, WarrantyException {
		// The listener is kept even when no application exists, so valueUnbound can still send the
		// expiry event. Remote registration happens only when an application exists.
		this.listener = listener;
		if (this.warrantyAnalysisAplication != null) {
			this.warrantyAnalysisAplication.registerMessageListener(listener);
		}
	}

	/**
	 * Closes down the warrantyAnalysisAplication and all related resources.
	 * This is a critical method that MUST be called so that external
	 * resources/servers can be released.
	 */
	public void close() {

		// Terminate remote AP server objects.
		try {
			// Fields are cleared in finally even if the remote close throws. isValid then returns
			// false, and a later close makes no remote call.
			if (this.warrantyAnalysisAplication != null) {
				this.warrantyAnalysisAplication.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.warrantyAnalysisAplication = null;
			this.approvedLocales = null;
			this.user = null;
			this.listener = null;
			this.pfs_sessionId = null;
		}

		// Close the client context with its service proxies.
		if (this.clientContext != null) {
			this.clientContext.close();
			this.clientContext = null;
		}

		// Dispose of graphing utilities.
		try {
			// Disposed regardless of whether the remote close succeeded.
			this.gFactory.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks that the SWA object is valid.
	 * @return true if the SWA object was fully initialized and is valid.
	 */
	public boolean isValid() {
		// True only from a successful construction until close.
		boolean isValid= false;
		if (this.warrantyAnalysisAplication != null) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * @return the warranty AP server sessionid string
	 */
	public String getWarrantySessionId() {
		String warrantySessId = null;
		SessionInfo sessInfo = this.getSessionInfo();
		if (sessInfo != null) {
			warrantySessId = sessInfo.getSessionId();
			// The regex "\\\\" matches one backslash, so every backslash becomes a forward slash.
			// For example, a\b\c becomes a/b/c.
			warrantySessId = warrantySessId.replaceAll("\\\\", "/");
		}
		return warrantySessId;
	}

	/**
	 * @return the PFS sessionid string
	 */
	public String getPFSSessionId() {
		return this.pfs_sessionId;
	}

	/**
	 * Retrieves a Theme object corresponding to the theme name of the
	 * user's profile.
	 * 
	 * @param request
	 *            The servlet request.
	 * @return The Theme.
	 * @throws ThemeInstanceException
	 * @throws ThemeException
	 * @throws ConfigurationPropertiesException 
	 */
	public Theme getTheme(HttpServletRequest request)
			throws ThemeInstanceException, ThemeException, RemoteException, ConfigurationPropertiesException {

		// initialize the return variable
		Theme result = null;

		// get the theme factory
		ThemesFactory factory = getThemeFactory(request);

		// retrieve the theme name
		String themeName = getThemeName();

		// if a named theme was retrieved
		if (themeName != null) {

			// attempt to retrieve a theme with that name
			result = factory.getTheme(themeName);
		} else {

			// retrieve the default theme.
			result = factory.getTheme("default");
		}

		// When the profile gives no theme name, the theme named "default" is used.
		return result;
	}

	/**
	 * This method checks whether the specified locale has changed since the
	 * last time the session info object was updated with user locale
	 * information.
	 * 
	 * @param portalLocale
	 *            The new Locale object
	 * @return A boolean true if the locale has changed, False otherwise.
	 */
	public boolean hasLocaleChanged(Locale portalLocale) {
		boolean hasChanged = false;

		SessionInfo sessInfo = getSessionInfo();

		if (sessInfo != null) {
			// Returns false once the application is closed, because no session info exists.
			hasChanged = sessInfo.hasChanged(portalLocale);
		}

		return hasChanged;
	}

	/**
	 * Directly informs AP server to Change the locale properties
	 */
	public void changeWarrantyLocale(Locale newLocale) {
		SessionInfo sessInfo = this.getSessionInfo();
		if (sessInfo != null) {
			/*
			 * Synchronize with the underlying AP server SessionInfo object so
			 * that concurrent locale changes do not collide.
			 */
			synchronized (sessInfo) {
				// The check and the update happen under the same lock, so concurrent requests for
				// the same locale set the descriptor only once.
				if (sessInfo.hasChanged(newLocale)) {
					LocaleDescriptor localeDescriptor = approvedLocales.getDescriptor(newLocale);
					sessInfo.setLocaleDescriptor(localeDescriptor);
				}
			}

		}
	}

	/*
	 * Gets the associated SessionInfo from the warrantyAnalysisAplication
	 * object
	 * 
	 * @return The SessionInfo object for the given session
	 */
	protected SessionInfo getSessionInfo() {
		// Null before launch completes and after close. Callers check for this.
		SessionInfo sessInfo = null;

		WarrantyAnalysisApplication app = this.getWarrantyAnalysisAplication();
		if (app != null) {
			sessInfo = app.getSessionInfo();
		}

		return sessInfo;
	}

	/**
	 * Returns the theme factory
	 * 
	 * @param request
	 *            The servlet request
	 * @return The theme factory
	 * @throws IllegalStateException
	 * @throws RemoteException
	 * @throws ThemeException
	 */
	private ThemesFactory getThemeFactory(HttpServletRequest request)
			throws IllegalStateException, RemoteException, ThemeException {
		SessionContextInterface sessionContext = this.getUser().getSessionContext();
		UserContextInterface userContext = sessionContext.getUserContext();
		// request.getSession() creates an HTTP session if none exists.
		ServletContext servletContext = request.getSession().getServletContext();
		ThemesFactory factory = ThemesFactory.getInstance(userContext, servletContext);
		return factory;
	}

	/**
	 * Retrieves the theme name for this user.
	 * 
	 * @return The theme name
	 * @throws ConfigurationPropertiesException 
	 */
	private String getThemeName() throws RemoteException, ConfigurationPropertiesException {
		String theme = null;
		theme = this.getUser().getThemeName();
		return theme;
	}

	/**
	 * @return the portal application user preference of locale in SWA.
	 * @throws RemoteException
	 * @throws ConfigurationPropertiesException
	 */
	public Locale getPortalLocale() throws RemoteException, ConfigurationPropertiesException {
		return this.getUser().getApplicationLocale();
	}

	/**
	 * Check that the portal locale preference is indeed one that is
	 * supported in the AA SWA application
	 * 
	 * @param portalLocale
	 *            the locale preference in the portal.
	 * @return true if the portal preferred locale is supported in the SWA 
	 *                  AA application
	 * @throws RemoteException
	 * @throws WarrantyException 
	 */
	public boolean isSupportedInSWA(Locale portalLocale) throws RemoteException,WarrantyException {
		boolean isSupported = false;

		// Returns false for a null locale, and also when the approved list is null (after close)
		// or empty.
		if ((portalLocale != null)
				&& (this.approvedLocales != null)
				&& (this.approvedLocales.size() > 0)) {

			isSupported = this.approvedLocales.isSupported(portalLocale);
		}

		return isSupported;
	}

	/**
	 * @return the locale user preference in SWA.
	 * @throws RemoteException
	 * @throws WarrantyException 
	 */
	private Locale getSWAUserLocalePreference() throws RemoteException, WarrantyException {
		Locale locale = null;

		// Get the locale preference as defined in the SWA user preferences
		WarrantyAnalysisApplication app = this.getWarrantyAnalysisAplication();
		if (app != null) {
			Preferences prefs = app.getUserPreferences();
			if (prefs != null) {
				// A missing or blank "userLocale" value counts as no preference, and null is
				// returned.
				String userPreferredLocaleCode = prefs.get("userLocale", null);
				// Create new locale only if a pref exists.
				if ((userPreferredLocaleCode != null) && (userPreferredLocaleCode.trim().length() > 0)) {
					locale = LocaleDescriptor.createLocale(userPreferredLocaleCode);
				}
			}
		}

		return locale;
	}

	/**
	 * Retrieves a SWA compatible locale specifically used for THIN Client
	 * launching.
	 * 
	 * @param request
	 * 			  passed in to inform JSP  ${is.portal.locale.supported.in.swa} attribute,
	 *            iff  portal locale is supported.
	 * @return The compatible SWA Locale.
	 * @see SessionInfo#getLocale()
	 * @throws RemoteException
	 * @throws ConfigurationPropertiesException
	 * @throws WarrantyException 
	 */
	public Locale getSWACompatibleLocaleForThinClient(HttpServletRequest request) 
			throws RemoteException, ConfigurationPropertiesException, WarrantyException {
		Locale locale = null;
		Locale portalLocale = this.getPortalLocale();
		// Set on the request on every call. It is TRUE only when the portal locale is the one
		// returned.
		Boolean isSupported = Boolean.FALSE;
		
		/*
		 * PREFERENCE LIST FOR THIN CLIENT
		 * 1) Default portal locale
		 * 2) SWA User Locale Preference
		 * 3) Default SWA locale
		 */
		if (this.isSupportedInSWA(portalLocale)){
			locale = portalLocale;
			isSupported = Boolean.TRUE; 
		} else {
			locale= this.getSWAUserLocalePreference();
		}

		// Get default locale defined in SWA
		if (locale == null) {
			// Reached when the portal locale is unsupported and no SWA user preference exists.
			locale = this.approvedLocales.getDefault().getLocale();
		}
		request.setAttribute("is.portal.locale.supported.in.swa", isSupported);
		return locale;
	}

	/**
	 * Retrieves a SWA compatible locale specifically used for Desktop RCP Client
	 * launching.
	 * 
	 * @param request
	 * 			  the servlet request.
	 * @param portalLocale
	 *            the locale which will be used in PFS for the RCP Client launch.
	 * @return The Locale that will be used in SWA 
	 * @see SessionInfo#getLocale()
	 * @throws RemoteException
	 * @throws WarrantyException 
	 */
	public Locale getSWACompatibleLocaleForRCPLaunch(HttpServletRequest request, Locale portalLocale) 
											throws RemoteException, WarrantyException {
		Locale locale = null;
		/*
		 * PREFERENCE LIST FOR RCP CLIENT
		 * 1) SWA User Locale Preference
		 * 2) Default portal locale
		 * 3) Default SWA locale
		 */

		locale= this.getSWAUserLocalePreference();

		// Unlike the thin client, the SWA user preference takes priority over the portal locale
		// here.
		if (locale==null && this.isSupportedInSWA(portalLocale)){
			locale = portalLocale; 
		}

		// Get default locale defined in SWA
		if (locale == null) {
			locale = this.approvedLocales.getDefault().getLocale();
		}

		return locale;
	}



	public PdfTypesettingParams getPdfTypesettingParams() throws WarrantyException {
		return this.warrantyAnalysisAplication.getReportWorkspace().getReportPdfTypesettingParameters(false);
	}


}
