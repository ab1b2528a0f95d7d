/*
 * Prepares the Visual Data Explorer page once the base credit-risk action has run, returning early
 * when the base reports a release. It records the selected tab and menu in the credit-risk
 * session. It keeps one action provider per HTTP session, which runs each later request's command.
 * Once per session it builds an information services selector over the user's first repository.
 * That selector's select-file action opens VisualDataExplorerServlet in a new window, and it
 * reaches a session context and a query service by the names of the session attributes that hold
 * them.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.actionprovider.HttpAction;
import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataService;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.servlet.tbeans.remotefileselector2.html.InformationServicesSelector;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesNavigationModel;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VisualDataExplorerAction extends BaseCreditRiskAction implements SessionKeys
{
	static Logger log = Logger.getLogger(VisualDataExplorerAction.class);

	private static final String ACTION_PROVIDER = "sas_actionProvider";
	private static final String SESSION_CONTEXT = "sas_sessionContext";
	
	private static final String IQ_SERVICE_NAME = "sas_IQServiceName";
	
	private static final String VISUAL_DATA_EXPLORER_SERVLET = "VisualDataExplorerServlet";
	
	private static final String INFORMATION_SELECTOR = "sas_informationSelector";
	
	@Override
	public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
		throws Exception
	{
		// The base action runs first; its forward is both the early result on release and the
		// fallback when no visualDataExplorer forward is mapped.
		ActionForward forwardSuper = super.execute(mapping, form, request, response);

		// Detect release and terminate
		if (isRelease(request))
			return forwardSuper;

		ActionForward forward = null;
		
		forward = mapping.findForward("visualDataExplorer");
		if (forward == null)
		{
			log.debug("forward is null, using default instead.");
			forward = forwardSuper;
		}
		
		log.debug("forward is " + forward);
		
		HttpSession session = request.getSession();

		// Save the user's selected tab and menu
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		// Each parameter is stored only when present, so a request without it keeps the value
		// saved by an earlier request.
		String selectedTab = request.getParameter("selected_tab");
		if (selectedTab != null)
		{
			log.debug("selectedTab = " + selectedTab);
			crSession.put("selectedTab", selectedTab);
		}
		String selectedMenu = request.getParameter("selected_menu");
		if (selectedMenu != null)
		{
			log.debug("selectedMenu = " + selectedMenu);
			crSession.put("selectedMenu", selectedMenu);
		}
		
		HttpActionProvider sas_actionProvider = null;
		
		sas_actionProvider = (HttpActionProvider)session.getAttribute(ACTION_PROVIDER);
		// On the first request the provider is only created, with this request's URL as its
		// controller URL, and no command runs; later requests hand it the whole request and it
		// writes to the response writer taken here.
		if (sas_actionProvider == null)
		{
			log.debug("action provider is null, creating it");
			sas_actionProvider = new HttpActionProvider();
			sas_actionProvider.setLocale( request.getLocale() );
			sas_actionProvider.setControllerURL(request.getRequestURL().toString());
			sas_actionProvider.setName(ACTION_PROVIDER);
			session.setAttribute(ACTION_PROVIDER, sas_actionProvider);
		}
		else
		{
			log.debug("executing action provider command");
			sas_actionProvider.executeCommand(request,response,response.getWriter());
		}
		
		InformationServicesSelector sas_informationSelector = null;
		sas_informationSelector 	= (InformationServicesSelector)session.getAttribute(INFORMATION_SELECTOR);
		// The selector and everything wired below are built once per session, so the repository,
		// session context and query service chosen on the first request stay in use for later
		// ones.
		if (sas_informationSelector == null)
		{
			log.debug("information selector is null, creating it");
			DiscoveryServiceInterface discoveryService = DiscoveryService.defaultInstance();
			log.debug("discoveryService is " + discoveryService);
			
			com.ralnoro.analytics.risk.erm.SecurityManager securityManager = crSession.getSecurityManager();
			UserContextInterface userContext = securityManager.getLoggedInUser();
			log.debug("userContext is " + userContext);

			List repos = userContext.getRepositories();
			log.debug("repos is " + repos);
			
			// Only the first repository in the user's list backs the selector, so the list must
			// not be empty.
			RepositoryInterface reposInt = (RepositoryInterface) repos.get(0);
			log.debug("reposInt is " + reposInt);
			
			// The loop only logs each repository's class and value; it changes nothing.
			for (int i=0; i<repos.size(); i++)
			{
				log.debug("repos " + i + " is " + repos.get(i).getClass().getName() + ", " + repos.get(i));
			}
			
			// The session service is found through discovery by its interface; a new session
			// context is made for the logged-in user and attached to that user context.
			SessionServiceInterface sessionService = (SessionServiceInterface) discoveryService.findService(
					new ServiceTemplate(new Class[] { SessionServiceInterface.class }));
			log.debug("sessionService is " + sessionService);
			
			SessionContextInterface sessionContext = sessionService.newSessionContext(userContext);
			userContext.setSessionContext(sessionContext);
			log.debug("sessionContext is " + sessionContext);
				
			sas_informationSelector = new InformationServicesSelector( reposInt, null, request.getLocale() );
			sas_informationSelector.setActionProvider(sas_actionProvider);

			// Setup the action needed to handle views
			HttpAction action = (HttpAction)sas_actionProvider.getDefaultAction("REMOTE_FILE_SELECTOR2_COMPOSITE_SUPPORT", "DATA_CELL_AREA", "SELECT_FILE_ACTION");
			
			// Choosing a file sends the request to VisualDataExplorerServlet, and the _blank
			// target opens it in a new browser window.
			action.setURLBase(VISUAL_DATA_EXPLORER_SERVLET);
			action.putValue("Target", "_blank");

			session.setAttribute(SESSION_CONTEXT, sessionContext);
			// The action is given the name of the session attribute holding the context, not the
			// context itself.
			action.setAttribute("SESSIONCONTEXTNAME", SESSION_CONTEXT);

			IntelligentQueryMetadataService queryService = (IntelligentQueryMetadataService)IntelligentQueryMetadataServiceFactory.newService();
			session.setAttribute(IQ_SERVICE_NAME, queryService);
			// As with the session context, the action gets the attribute name under which the
			// query service is stored.
			action.setAttribute("IQSERVICENAME", IQ_SERVICE_NAME);
			
			// Folder settings are applied only when the selector has a model.
			if ( sas_informationSelector.getModel() != null )
			{
				// Set the initial folder if present
				String initialFolder = Config.get("result.map.initial.folder",false);
				// A blank or whitespace-only setting is ignored, so the model keeps its own
				// starting location.
				if (initialFolder != null && !initialFolder.trim().equals(""))
				{
					sas_informationSelector.getModel().setLocation(initialFolder);
				}

				// Set the folder filter if present
				if (sas_informationSelector.getModel() instanceof InformationServicesNavigationModel)
				{
					// The list from Config.getStartsWith for result.map.filter.allow becomes the
					// model's filter values, and only a navigation model of this type receives it.
					List filterList = Config.getStartsWith("result.map.filter.allow");
					((InformationServicesNavigationModel)sas_informationSelector.getModel()).setFilterValues(filterList);
				}
			}
			
			// The selector is stored last, so if any step above throws, the next request finds no
			// selector and runs the whole setup again.
			session.setAttribute(INFORMATION_SELECTOR,sas_informationSelector);
		}
		
		return forward;
	}

	/**
	 * Called when the struts action is released.
	 */
	@Override
	protected void release( ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response )
		throws Exception
	{
		// Release only logs at debug level, so nothing held in the HTTP session is freed here.
		if(log.isDebugEnabled())
			log.debug("release called: " + this.getClass().getName());
	}
}
