package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queue.ConfigProviderInterface;
import com.ralnoro.analytics.mfg.queue.EnvironmentAdapterInterface;
import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.InvokeSASLogonException;
import com.ralnoro.analytics.mfg.queue.dcwebapp.view.BaseEmbeddedHtmlView;
import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * Base spring controller responsible for parsing the common request parameters and building the appropriate JSP based on the controller responsible for
 * the particular requested URL.
 **/
public abstract class BaseNavigationController implements Controller, ApplicationContextAware {
	
	/**
	 * Base logical view for entire transactions.
	 **/
	protected BaseEmbeddedHtmlView configuredView = null;
	
	/**
	 * Is the application running in a batch environment.
	 */
	protected boolean isForBatch;
	
	/** Component used to obtain Environment Information **/
	protected EnvironmentAdapterInterface environIfc;
	
	/** Component used to obtain Configuration Information **/
	protected ConfigProviderInterface configProvider;
	
	/**
	 * Application context used to access beans via their bean id.
	 **/
	protected ApplicationContext applicationContext;
	

	/**
	 * Implementation of ApplicationContextAware interface method. See description in interface documentation.
	 * 
	 **/
	public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
		// Kept for subclasses, which look up beans by id, for example FatalErrorsPageController
		// fetching "QueueManager".
		this.applicationContext = applicationContext;
	}

	/**
	 * Called from Spring container when set properties in the Spring config file. This will be called before the handleRequest is invoked.
	 * @param set String value indicating whether or not the application runs in a batch environment.
	 */
	public void setIsForBatch(String set) {
		// The flag only ever goes from false to true. Any value other than "true" (in any case)
		// leaves it as it was. A null value throws NullPointerException.
		if (set.equalsIgnoreCase("true")) {
			isForBatch = true;
		}
	}

	/**
	 * Called from Spring container when set properties in the Spring config file. This will be called before the handleRequest is invoked.
	 * @param view JSP value indicating view to be rendered when the transaction finishes.
	 **/
	public void setConfiguredView(BaseEmbeddedHtmlView view) {
		configuredView = view;
	}

	/**
	 * Called from Spring container when set properties in the Spring config file. This will be called before the handleRequest is invoked.
	 * @param environIfc Software adapter component giving the developer access to DC environment data.
	 **/
	public void setEnvironmentAdapter(EnvironmentAdapterInterface environIfc) {
		this.environIfc = environIfc;
	}
	
	/**
	 * Called from Spring container when set properties in the Spring config file. This will be called before the handleRequest is invoked.
	 * @param configProvider Provides querying app for configuration properties, environment information. 
	 **/
	public void setConfigProvider(ConfigProviderInterface configProvider) {
		this.configProvider = configProvider;
	}


	/** 
	 * Abstract method responsible for initializing the controller model data to be used in conjunction with the mapped view.
	 * @param model Map containing all the values to be injected into the view.
	 * @param request Standard servlet request callback object. Used to extract information from.
	 * @throws QueuingException  Unexpected exception thrown during model initialization processing for the transaction.
	 **/
	@SuppressWarnings("unused")
	protected abstract void initializeModel(final Map<String, Object> model, final HttpServletRequest request) throws QueuingException;

	/** 
	 * Abstract method returning the message key of the view title.
	 * @return The message key of the title for this transaction's view. 
	 **/
	protected abstract String getViewTitleKey();

	/**
	 * Helper method used to determine whether the given view requested should be overridden.
	 * @param overrideView View used if it is set.
	 * @param desiredView View used if no override view is set.
	 * @return overrideView if non-null, otherwise desiredView.
	 */
	protected String getProperView(String overrideView, String desiredView)
	{
		return overrideView != null ? overrideView : desiredView;			
	}
	
	/** Convenience method providing access to the queue manager proxy obtained from the environment adapter **/
	protected QueueManagerProxy getQM(final HttpServletRequest request) throws QueuingException {
		return environIfc.getQM(request);
	}
	
	/** Common request processing: checks access and fatal errors, fills the common model attributes and returns an override view, if any. */
	protected String handleRequestCommon(final Map<String, Object> model, final HttpServletRequest request, final HttpServletResponse response) {
		String overrideView = null;
		String sessionId = request.getParameter("saspfs_sessionid");
		// Both session parameters are required before any other processing. A request missing
		// either one fails with IllegalArgumentException instead of being shown an error view.
		String sessionRequest = request.getParameter("saspfs_sessionrequest");
		if (sessionId == null || sessionRequest == null) {
			throw new IllegalArgumentException("Need values for both saspfs_sessionid and saspfs_sessionrequest");
		}
		
		// make saspfs_sessionid and saspfs_sessionrequest immediately available in the MVC model
		model.put("saspfs_sessionid", sessionId);
		// They must be in the model before any buildOverrideURL call, because that call builds its
		// redirect parameters from the model.
		model.put("saspfs_sessionrequest", sessionRequest);
		
		// A request without this attribute makes the indexOf calls below throw
		// NullPointerException.
		String pagePath = (String) request.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE);
		boolean isUnauthorizedPageName = pagePath.indexOf("unauthorizedPage.dc") != -1;
		boolean isLogoutPageName = pagePath.indexOf("logout.dc") != -1;
		boolean isFatalErrorsPageName = pagePath.indexOf("fatalErrorsPage.dc") != -1;

		boolean isAllowedDCAccess;
		try {
			isAllowedDCAccess = environIfc.isAllowedDCAccess(request);		
			// The unauthorized, logout and fatal-errors pages are exempt so that a denied user can
			// still reach them. Redirecting the unauthorized page to itself would loop.
			if (!isUnauthorizedPageName && !isLogoutPageName && !isFatalErrorsPageName && !isAllowedDCAccess) {
				// redirect to the unauthorized page, do not attempt normal page processing
				overrideView = buildOverrideURL("redirect:./unauthorizedPage.dc", model) + "&";
			}
		} catch (InvokeSASLogonException ile) {
			// redirect to DC home page
			overrideView = buildOverrideURL("redirect:./redirectToDCHome.jsp", model);
		} catch (Exception e) {
			// set up error processing, do not attempt normal page processing
			model.put("attrThrowable", e);
			request.setAttribute("javax.servlet.jsp.jspException", new JspException("Failed to check if user is allowed DC access", e));
			overrideView = "error";
		}
		
		// This check runs after the access check and can overwrite whatever view that check chose.
		List<Throwable> fatalErrors = null;
		try {
			QueueManager qm = (QueueManager) this.applicationContext.getBean("QueueManager");
			fatalErrors = qm.getFatalServerErrorRegistration().getServerFatalErrors();
		} catch (Exception e) {
			// set up error processing, do not attempt normal page processing
			model.put("attrThrowable", e);
			request.setAttribute("javax.servlet.jsp.jspException", new JspException("Failed to check for fatal errors", e));
			overrideView = "error";
		}
		// A pending fatal error redirect takes priority over every earlier outcome, including
		// "error". The fatal-errors page is exempt so it does not redirect to itself.
		if (!isFatalErrorsPageName && (fatalErrors != null && fatalErrors.size() > 0)) {
			// there are fatal errors. Do not attempt normal page processing
			overrideView = buildOverrideURL("redirect:./fatalErrorsPage.dc", model);
		}
		
		// Any override chosen so far skips all model initialization, so the target view gets only
		// the two session parameters and possibly attrThrowable.
		if (overrideView == null) {
			// normal page processing
			try {
				String userUniqueName = "";
				String versionNumber = "";
				long lastTimeJCTSynchRan = 0;
				// The fatal-errors page is shown while fatal server errors exist, so it avoids the
				// environment and queue manager calls. It then renders with an empty user name, an
				// empty version and 0.
				if (!isFatalErrorsPageName) {
					// the fatal errors page skips the environment and queue manager calls
					userUniqueName = environIfc.getUserUniqueName(request);
					versionNumber = environIfc.getDCVersionNumber(request);
					QueueManagerProxy qm = getQM(request);
					lastTimeJCTSynchRan = qm.getLastTimeJobControlTableSynchRan();
				}
				
				// Add new model attributes, catch exceptions as RuntimeExceptions
				model.put("modattrImplementationVersion", versionNumber);
				model.put("modattrUserUniqueName", userUniqueName);
				model.put("modattrLastTimeJCTSynchRan", lastTimeJCTSynchRan);
				model.put("modattrUserLocale", request.getLocale());
			
				// getViewTitleKey runs before initializeModel, so subclasses can rely on every
				// common attribute above, such as modattrUserLocale, already being in the model.
				model.put("modattrViewTitleKey", getViewTitleKey());
				
				model.put("modattrServerName", request.getServerName());
				model.put("modattrServerPort", request.getServerPort());
				model.put("modattrContextPath", request.getContextPath());
				String protocol = request.getScheme();
				model.put("modelattrServerProtocol", protocol);
			} catch (Exception e) {
				// Unlike the access and fatal-error checks, failures from here on are thrown, not
				// turned into an error view.
				throw new RuntimeException("Failed to do normal transaction common processing", e);
			}
			
			try {
				initializeModel(model, request);
				// see if a transaction implementation decided to redirect to a new page
				overrideView = (String) model.get("modattrRedirectOverride");
				if (overrideView != null) {
					overrideView = buildOverrideURL("redirect:" + overrideView, model);
				}
			} catch (Exception e) {
				throw new RuntimeException("Failed to initialize model for transaction", e);
			}
		} // else do nothing, already set up the error to display as overrideView

		return overrideView;
	}

	/**
	 * Helper method for processing a redirect. Appends the session parameters to the page name.   
	 * @param pageName Redirect view of the page to go to.
	 * @param model Transaction model map used to convert to appropriate parameters to embed in the URL.
	 * @return View description for redirection.
	 */
	private String buildOverrideURL(final String pageName, final Map<String, Object> model) {
		StringBuffer sbURL = new StringBuffer(pageName);
		// The flag is true when the page name has no ".dc?" in it. For example,
		// "redirect:./unauthorizedPage.dc" gives true and "redirect:./x.dc?a=1" gives false.
		BaseEmbeddedHtmlView.writeSessionParams(sbURL, model, pageName.indexOf(".dc?") == -1);
		String overrideView = sbURL.toString();
		return overrideView;
	}

	/**
	 * Helper method for creating the appropriate ModelAndView to be returned in handleRequest(...).   
	 * @param overrideView View to use instead of the configured view, if non-null.
	 * @param model Transaction model map.
	 * @return  ModelAndView device for rendering the transaction with the Spring framework.
	 */
	protected ModelAndView buildModelAndView(final String overrideView, final Map<String, Object> model) {
		ModelAndView mav = null;
		
		if (overrideView != null) {
			// An override is a view name resolved by Spring, while the default is the configured
			// view object itself.
			mav = new ModelAndView(overrideView, model);
		} else {
			mav = new ModelAndView(configuredView, model);
		}
		return mav;
	}

	/** Standard Spring callback method for handling requests. */
	public ModelAndView handleRequest(final HttpServletRequest request, final HttpServletResponse response) {
		// A new model is built for every request, so no attributes carry over from one request to
		// the next.
		Map<String, Object> model = new HashMap<String, Object>();
		String overrideView = handleRequestCommon(model, request, response);
		return buildModelAndView(overrideView, model);
	}
}
