/*
 * A Struts action that runs the base action first and, unless that call reports a release, makes
 * sure the credit-risk session holds the stored processes visible to a fixed metadata user. It
 * signs that user in with servlet init parameters and gets the information, user and session
 * services from the default discovery service. It searches for stored-process metadata and turns
 * each match into a service object. The resulting list, a list model of their names and an empty
 * target list model are cached in the session, and the request forwards to "spResult".
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.BaseCreditRiskAction;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.storedprocess.StoredProcessInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcess;
import com.ralnoro.services.storedprocess.metadata.StoredProcessFilter;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SPTestAction extends BaseCreditRiskAction implements SessionKeys {

    static Logger log = Logger.getLogger(SPTestAction.class);

	public ActionForward execute(ActionMapping mapping,
                            ActionForm form,
                            HttpServletRequest request,
                            HttpServletResponse response)
    throws Exception {
        // Domain, user id and password all come from servlet init parameters, so every request
        // signs in as the same configured user rather than as the web user.
        ServletConfig sc = getServlet().getServletConfig();
        final String domain = sc.getInitParameter("metadata-domain");
        final String username = sc.getInitParameter("metadata-userid");
        final String password = sc.getInitParameter("metadata-password");
        StoredProcessInterface storedProcess = null;
		// The base action must run before anything else; when isRelease is true its forward is
		// returned and none of the service lookups below happen.
		ActionForward forwardSuper = super.execute(mapping,form,request,response);
		if (isRelease(request)) return forwardSuper;
		
		ActionForward forward = null;
		// If the mapping has no "spResult" forward, the base action's forward is used instead.
		forward = mapping.findForward("spResult");
		if (forward == null) {
			log.debug("forward is null, using default instead.");
			forward = forwardSuper;
		}
		log.debug("forward is "+forward);
    
		// getSession() creates the HTTP session if none exists yet, before the credit-risk session
		// is read from the request.
		request.getSession();
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		    
	    DiscoveryServiceInterface globalDiscoveryService = DiscoveryService.defaultInstance();
	    // Each service is found by its interface type alone; the second template argument is null.
	    InformationServiceInterface informationService = (InformationServiceInterface) globalDiscoveryService.findService(new ServiceTemplate(new Class[]{com.ralnoro.services.information.InformationServiceInterface.class}, null)) ;
	    UserServiceInterface userService = (UserServiceInterface) globalDiscoveryService.findService(new ServiceTemplate(new Class[]{com.ralnoro.services.user.UserServiceInterface.class}, null)) ;
	    UserContextInterface userContext = userService.newUser(username, password, domain);
	    System.out.println("userContext is "+userContext);
	    SessionServiceInterface sessionService = (SessionServiceInterface) globalDiscoveryService.findService(new ServiceTemplate(new Class[]{com.ralnoro.services.session.SessionServiceInterface.class}, null));
	    // The session context built from the user context is what newServiceObject needs further
	    // down.
	    SessionContextInterface sessionContext = sessionService.newSessionContext(userContext);
	    System.out.println("sessionContext is "+sessionContext);

	    List storedProcs = (List)crSession.get("storedProcs");
	    // The search runs only when "storedProcs" is absent, so once stored, later requests in the
	    // same session reuse this list and never search again.
	    if(storedProcs == null){
		    StoredProcessFilter filter = new StoredProcessFilter();
	    filter = new StoredProcessFilter();
	    List infoServSPObjs = informationService.search(userContext, filter);
	    storedProcs = new ArrayList();
	    for (Iterator it = infoServSPObjs.iterator(); it.hasNext();) {
		    Object o = it.next();
		    System.out.println("Information Service returned " + o);
		    // Search results that are not StoredProcess metadata are printed and skipped.
		    if (o instanceof StoredProcess) {
			    StoredProcess metadata = (StoredProcess) o;
			    storedProcess = (StoredProcessInterface)metadata.newServiceObject(sessionContext);
			    System.out.println("Got stored process from metadata: " + storedProcess);
			    storedProcs.add(storedProcess);
		    }
	    }
	    crSession.put("storedProcs", storedProcs);
	    }
	    
	    DefaultListModel stpListmodel = (DefaultListModel)(crSession.get("listmodel"));
	    // The name model is filled only when first created, in the same order as storedProcs; an
	    // existing "listmodel" is kept as is.
	    if (stpListmodel == null) {
	    stpListmodel = new DefaultListModel();
	    crSession.put("listmodel", stpListmodel);
	    for(int i = 0; i < storedProcs.size(); i++){
	    	stpListmodel.addElement(((StoredProcessInterface)storedProcs.get(i)).getName());
	    }
	    }
	    
	    // check if the target listmodel is saved in the session
	    DefaultListModel target_listmodel = 
	      (DefaultListModel)(crSession.get("target_listmodel"));
	    if (target_listmodel == null) {
	      // if the listmodel isn't saved...
	      target_listmodel = new DefaultListModel();
	      crSession.put("target_listmodel", target_listmodel);
	    }
	    // Both models are dumped at debug level only; they do not affect the forward.
	    log.debug("Dump of target_listmodel");
	    for (int i = 0; i < target_listmodel.getSize(); i++){
	    	log.debug("target_listmodel elem: " + target_listmodel.getElementAt(i));
	    }
	    log.debug("Dump of listmodel");
	    for (int i = 0; i < stpListmodel.getSize(); i++){
	    	log.debug("listmodel elem: " + stpListmodel.getElementAt(i));
	    }
    
    return forward;
	}

	/**
	 * Release only logs the class name when debug logging is on.
	 */
	protected void release (ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (log.isDebugEnabled()) log.debug("release called: "+getClass().getName());
	}
}
