package com.ralnoro.analytics.mfg.warranty.webapp.lpage.security;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ConnectionDownEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageListenerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.PdfTypesettingParams;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.SessionExpiredEvent;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserFactory;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserInfoInterface;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.Log;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.analytics.services.JPSUtility;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.portal.portlet.remote.RemotePortletToolkitUtil;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class is web filter and intercepts HTTP request-response and authenticate the
 * request.
 * 
 * This filter should be synchronize such that no two sibling thread can exist
 * with the same PFS session Id. This is to ensure that user manager is not
 * being created more than once and same instance is used by multiple threads.
 */
public class SecurityFilter implements Filter, MessageListenerInterface {
	
	/**
	 * Reference to servletContext for the filter
	 */
	private ServletContext servletContext;
	
	/**
	 * Mapping for UserManager instance and PFS session id.
	 * @key PFS sessionId
	 * value as UserManager instance
	 */
	private static Map apSessionMap;
	
	/**
	 * Mapping for UserPreferenceInformation instance and SWA session id.
	 * @key SWA sessionId
	 * value as UserPreferenceInformationInstance instance
	 */
	private static Map swaSessionMap;
	
	/**
	 * Shutdown hook thread registered by this filter instance.
	 */
	private Thread shutdownThread;
	
	/**
	 * Method to initialize the filter.
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		servletContext = filterConfig.getServletContext();
		apSessionMap = Collections.synchronizedMap(new HashMap());
		swaSessionMap = Collections.synchronizedMap(new HashMap());
		addShutdownHook();
	}
	
	/**
	 * Add thread to handle shutdown event.
	 */
	private void addShutdownHook() {
		Runnable hook = createShutdownHook();
		shutdownThread = new Thread(hook);
		Runtime.getRuntime().addShutdownHook(shutdownThread);		
	}
	
	/**
	 * Create thread to handle shutdown
	 * @return
	 */
	private Runnable createShutdownHook() {
		Runnable hook = new Runnable() {
			public void run() {
				onShutdown();
			}
		};
		return hook;
	}
	
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		if(!(request instanceof HttpServletRequest)) {
			throw new ServletException(WebUtil.getStringResource("SecurityFilter.invalid.request.txt", Locale.getDefault()));
		}
		
		try {
		    if(RemotePortletToolkitUtil.isLogoffRequest((HttpServletRequest) request)) {
				handleLogoff((HttpServletRequest)request);
			} else {
				boolean allow = applyFilter((HttpServletRequest)request, (HttpServletResponse)response);
				if(allow) {
					chain.doFilter(request, response);
				} else {
					String logoffURL = WebUtil.computePortalURL((HttpServletRequest) request, "");
					((HttpServletResponse) response).sendRedirect(logoffURL);
				}
			}
		} catch(Exception exp) {
			//Log exception.
			exp.printStackTrace();
			request.setAttribute("standardException", exp);  
			RequestDispatcher dispatcher = servletContext.getRequestDispatcher("/error.jsp");  
			dispatcher.forward(request, response);  

		}
	}
	
	/**
	 * Method to validate and associate request with valid PFSSession.
	 * 
	 * @param request
	 * @return be allowed for Warranty Analysis web app.
	 * @throws IOException
	 * @throws WarrantyException
	 * @throws ServletException
	 */
	private boolean applyFilter(HttpServletRequest request, HttpServletResponse response) throws IOException, WarrantyException,
		ServletException {
		
		boolean allow = false;
		try {
			String pfs_sessionId = request.getParameter("saspfs_sessionid");
			if (isValid(pfs_sessionId)) {
				allow = true;
				processPortalRequest(request, pfs_sessionId);
			} else {
				String swa_sessionId = request.getParameter("swa_sessionid");
				if(hasValidSWASession(swa_sessionId)) {
					allow = true;
					processWebRequest(request, swa_sessionId);
				}
			} 
		} catch (Exception exp) {
			exp.printStackTrace();
			handleExceptionMessage(exp, request);
		} catch (Throwable t) {
			t.printStackTrace();
			allow = false;
		}
		return allow;
	}
	
	private void handleLogoff(HttpServletRequest request) throws Exception {
		WarrantyAnalysisApplication application = BaseAction.getApplication(request);
		if(application!=null) {
			application.getSessionInfo().setExitMethod("Exitmethod.logout.txt");
		}
		request.getSession().invalidate();
	}

	private void processWebRequest(HttpServletRequest request, String swa_sessionId) {
		UserPreferenceInformation mapping = (UserPreferenceInformation) swaSessionMap
				.get(swa_sessionId);
		request.setAttribute("user.theme", mapping.getUserTheme());
		request.setAttribute("user.locale", mapping.getUserLocale());
		request.setAttribute("landingPage.pdfTypeSettingsParam.name", mapping.getPdfTypesettingParams());
	}

	
	/**
	 * Method to process portal request. If application is not started once 
	 * then this will start warranty application and prepare user manager in active
	 * session.
	 * 
	 * @param request
	 * @param pfs_sessionId
	 * @throws Exception
	 */
	private void processPortalRequest(HttpServletRequest request, String pfs_sessionId) throws Exception {
		HttpSession session = null;
	
		session = request.getSession(true);
		boolean isValid = hasValidUserManager(pfs_sessionId);
		UserManager userManager = getUserManager(pfs_sessionId);
		if ( isValid ) {
			if( session.getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager") != null ){
				// Nothing to do
			} else {
				session.setAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager", userManager);
			}
		} else {
			session.setAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager", userManager);
		}
		
		// Set request theme object and locale.
		Theme theme = (Theme) request.getAttribute("sas.framework.themeobject");
		Locale locale = userManager.getSWACompatibleLocaleForThinClient(request);
		if (userManager.hasLocaleChanged(locale)) {
			userManager.changeWarrantyLocale(locale);
		}
		
		PdfTypesettingParams pdfTypesettingParams = userManager.getPdfTypesettingParams();
		
		// Check for Warranty Analysis web session.
		String swaSessionId = getSWASessionId(userManager);
		UserPreferenceInformation mapping = null;
		if(!hasValidSWASession(swaSessionId)) {
			mapping = new UserPreferenceInformation(theme, locale, pdfTypesettingParams);
			swaSessionMap.put(swaSessionId, mapping);
		} else {
			mapping = (UserPreferenceInformation) swaSessionMap.get(swaSessionId);
			mapping.setUserTheme(theme);
			mapping.setUserLocale(locale);
			mapping.setGetPdfTypesettingParams(pdfTypesettingParams);
		}
		request.setAttribute("swa_sessionid", swaSessionId);
		// Set user theme object, locale and setting to down.
		request.setAttribute("user.theme", mapping.getUserTheme());
		request.setAttribute("user.locale", mapping.getUserLocale());
		request.setAttribute("landingPage.pdfTypeSettingsParam.name", mapping.getPdfTypesettingParams());
	}

	/**
	 * Method to validate PFS Session.
	 * 
	 * @param pfs_sessionId
	 * @return
	 */
	private boolean isValid(String pfs_sessionId) throws RemoteException {
		boolean isValid = false;
		if (pfs_sessionId != null) {
			isValid = true;
		}
		return isValid;
	}
	
	private boolean hasValidSWASession(String swa_sessionId) {
		boolean isValid = false;
		if(swa_sessionId!=null) {
			isValid = swaSessionMap.get(swa_sessionId)!=null;
		}
		return isValid;
	}
	
	/**
	 * Get WarrantySessionId corresponding to user session.
	 * @param userManager
	 * @return
	 */
	private String getSWASessionId(UserManager userManager) {
		String swa_sessionId = userManager.getWarrantySessionId();
		return swa_sessionId;
	}

	private void handleExceptionMessage(Exception exp, HttpServletRequest request) throws WarrantyException, ServletException {
		if(exp instanceof WarrantyException) {
			WarrantyException we = (WarrantyException) exp;
			ErrorCode code = we.getErrorCode();
			String errorMessage = we.getLocalizedMessage();
			if(code!=null) {
				errorMessage = code.toString();
			}
			throw new WarrantyException(errorMessage, we);
		}
		if(exp instanceof RemoteException) {
			throw new ServletException(WebUtil.getStringResource("SecurityFilter.invalid.session.context.txt", request), exp);
		}
		throw new ServletException(WebUtil.getStringResource("SecurityFilter.unexpected.error.txt", request), exp);
	}

	private UserManager createUserManager(String pfs_sessionId) throws Exception {
		SessionContextInterface sessionContext = getSessionContext(pfs_sessionId);
		UserInfoInterface user = UserFactory.getInstance().createWarrantyAnalysisUser(sessionContext);
		UserManager userManager = new UserManager(user, pfs_sessionId);	
		userManager.registerMessageListener(this);
		return userManager;
	}

	private UserManager getUserManager(String pfs_sessionId) throws Exception {
		UserManager userManager = null;
		if(!hasValidUserManager(pfs_sessionId)) {
			synchronized (SecurityFilter.class) {
					if (!hasValidUserManager(pfs_sessionId)) {
						userManager = createUserManager(pfs_sessionId);
						apSessionMap.put(pfs_sessionId, userManager);
					}
			}
		}
		userManager =  (UserManager) apSessionMap.get(pfs_sessionId);
		return userManager;
	}
	
	
	/**
	 * Get reference to session context of the corresponding PFSSession Id.
	 * 
	 * @param pfs_sessionId
	 * @return
	 * @throws RemoteException
	 */
	public static SessionContextInterface getSessionContext(String pfs_sessionId) throws RemoteException {
		SessionContextInterface sessionContext = null;
		// Get trusted user context.
		try {
			sessionContext = 
				JPSUtility.getSession((UserContextInterface) 
					SecurityConfig.getInstance().getParamValue("sas.solutions.swa.TrustedUserContext"),
					pfs_sessionId);

		} catch (RemoteException e) {
			Log logger = Log.getInstance(SecurityFilter.class);
			logger.debug("Unable to get session context");
			throw e;
		}
		return sessionContext;
	}
	
	public void destroy() {
		if (shutdownThread != null) {
			try {
				Runtime.getRuntime().removeShutdownHook(shutdownThread);
				onShutdown();
			} catch (IllegalStateException e) {
				// JVM shutdown already in progress; the hook will run.
			}
			shutdownThread = null;
		}
	}

	public void onMessage(MessageInterface msg) {
		if(msg instanceof ConnectionDownEvent) {
			ConnectionDownEvent event = (ConnectionDownEvent) msg;
			if(event.isConnectionDown()) {
				if(!apSessionMap.isEmpty()) {
					synchronized (SecurityFilter.class) {
						if(!apSessionMap.isEmpty()) {
							apSessionMap.clear(); 
						}
						if(!swaSessionMap.isEmpty()) { 
							swaSessionMap.clear(); 
						}
					}
				}
			}
		} else if(msg instanceof SessionExpiredEvent) {
			String pfs_sessionId = ((SessionExpiredEvent)msg).getPFSSessionId();
			apSessionMap.remove(pfs_sessionId);
			String swa_sessionId = ((SessionExpiredEvent)msg).getSWASessionId();
			swaSessionMap.remove(swa_sessionId);
		}
	}
	
	protected boolean hasValidUserManager(String pfs_sessionId) {
		boolean isValid = false;
		UserManager result = (UserManager) apSessionMap.get(pfs_sessionId);
		if(result!=null) {
			isValid = result.isValid();
		}
		return isValid;
	}
	
	/**
	 * Closes all cached user managers and clears the SWA session cache.
	 */
	protected void onShutdown() {
		synchronized (apSessionMap) {
			if (!apSessionMap.isEmpty()) {
				Set keys = apSessionMap.keySet();
				Iterator iterator = keys.iterator();
				while (iterator.hasNext()) {
					Object value = apSessionMap.get(iterator.next());
					if (value instanceof UserManager) {
						((UserManager) value).close(); // Clear given WarrantyAnalysisApplicationContext
					}
				}
			}
		}
		swaSessionMap.clear();
	}
	
	
	/**
	 * A POJO class to hold user preferences information.
	 */
	class UserPreferenceInformation {
		
		private Theme userTheme;
		
		private Locale userLocale;
		
		private PdfTypesettingParams pdfTypesettingParams;
		
		UserPreferenceInformation(Theme theme, Locale locale, PdfTypesettingParams pdfTypesettingParams) {
			setUserTheme(theme);
			setUserLocale(locale);
			setGetPdfTypesettingParams(pdfTypesettingParams);
		}

		private void setUserTheme(Theme userTheme) {
			this.userTheme = null;
			this.userTheme = userTheme;
		}

		private Theme getUserTheme() {
			return userTheme;
		}

		private void setUserLocale(Locale userLocale) {
			this.userLocale = null;
			this.userLocale = userLocale;
		}

		private Locale getUserLocale() {
			return userLocale;
		}
		
		/**
		 * @return the pdfTypesettingParams
		 */
		public PdfTypesettingParams getPdfTypesettingParams() {
			return pdfTypesettingParams;
		}

		/**
		 * @param pdfTypesettingParams the pdfTypesettingParams to set
		 */
		public void setGetPdfTypesettingParams(PdfTypesettingParams pdfTypesettingParams) {
			this.pdfTypesettingParams = pdfTypesettingParams;
		}
		
	}
}
