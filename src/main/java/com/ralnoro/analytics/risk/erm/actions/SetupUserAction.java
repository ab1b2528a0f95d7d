/*
 * Struts dispatch action behind the user details page, where an analyst picks a credit risk group
 * and switches between the master and playpen directories. showForm builds two combo box models
 * and stores them in the CreditRiskSession under this class name plus "_Groups" and "_Dirs".
 * saveUserDetails reads the submitted "directory" and "group" parameters, changes master mode or
 * the system group name, and releases the SAS session after a switch. When the chosen user or
 * group environment has no directory yet, saveUserDetails forwards to a create form instead.
 * createUserEnv and createGroupEnv build a missing environment when called with createEnv=yes,
 * then release the session.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SASSession;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IWorkspace;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.DefaultComboBoxModel;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class SetupUserAction extends DispatchAction implements SessionKeys {
	static Logger log = Logger.getLogger(SetupUserAction.class);
	
	/**
	 * Prepares both form models and returns the userDetailsForm forward, or viewIndex when that
	 * forward is not configured in the mapping.
	 */
	public ActionForward showForm(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.debug("< showForm()");
		ActionForward forwardSuper = mapping.findForward("viewIndex");
    	ActionForward forward = null;
    	forward = mapping.findForward("userDetailsForm");
        if (forward == null) {
            log.debug("forward is null, using default instead.");
            forward = forwardSuper;
        }
        log.debug("forward is " + forward);
        
        // Get the list of available credit risk groups and set as list box model
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		com.ralnoro.analytics.risk.erm.SecurityManager securityManager = crSession.getSecurityManager();
        // Each role must be a String or the cast below fails, and the list's order becomes the
        // drop-down order.
        List roles = securityManager.getCreditRiskRoles(); // Gets all roles
        Iterator it = roles.iterator();
    	DefaultComboBoxModel groupComboBox = new DefaultComboBoxModel();
    	String subGroup = null;
    	while(it.hasNext()){
    		subGroup = (String)it.next();
    		log.debug("subgroup = " + subGroup);
    		groupComboBox.addElement(subGroup);
    	}
    	String selectedGroupVal = crSession.getSecurityManager().getSystemGroupName();
    	// addElement already selected the first role added; this replaces that selection with the
    	// current system group name.
    	groupComboBox.setSelectedItem(selectedGroupVal);
    	// Stored in the session, not the request, under this class name with the "_Groups" suffix,
    	// so the view must read that same key.
    	crSession.put(SetupUserAction.class.getName() + "_Groups", groupComboBox);
        
        // Get the available environments and set as list box model
		crSession.getRB();
		boolean masterMode = crSession.getMasterMode();
		DefaultComboBoxModel directoryComboBox = new DefaultComboBoxModel();
		// Only two directory choices exist, and these exact strings are what saveUserDetails
		// compares the submitted directory parameter against.
		directoryComboBox.addElement("master");// Add the master directory
		directoryComboBox.addElement("playpen");// Add the playpen directory

		// The preselection follows the session's current master mode, so the form opens on the
		// directory now in use.
		if (masterMode){
			log.debug("Setting directory to MASTER");
			directoryComboBox.setSelectedItem("master");
		} else {
			log.debug("Setting directory to USER");
			directoryComboBox.setSelectedItem("playpen");
		}
		crSession.put(SetupUserAction.class.getName() + "_Dirs", directoryComboBox);
        
        log.debug("> showForm()");
		return forward;
    }

    /**
     * Applies directory and group changes; the returned forward starts as showForm.do (falling
     * back to viewIndex) and is replaced only when an environment must be created first.
     */
    public ActionForward saveUserDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	log.debug("< saveUserDetails()");
    	ActionForward forwardSuper = mapping.findForward("viewIndex");
    	ActionForward forward = null;
    	forward = mapping.findForward("showForm.do");
        if (forward == null) {
            log.debug("forward is null, using default instead.");
            forward = forwardSuper;
        }
        log.debug("forward is " + forward);

        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        crSession.getRB();
        com.ralnoro.analytics.risk.erm.SecurityManager securityManager = crSession.getSecurityManager();
        // Opens the workspace with getWorkspace(true); its file service is what the directory
        // existence checks below use.
        SASSession sasSession = crSession.createIOMSession();
        IWorkspace workspace = sasSession.getWorkspace(true);
        IFileService fileService = workspace.FileService();
        
        //Check if a new environment has been set
        String directoryMode  = request.getParameter("directory");
        log.debug("directory request param is " + directoryMode);
        // A missing directory parameter leaves the mode untouched, and any value other than
        // "master" or "playpen" is ignored as well.
        if (directoryMode != null){
        	if (directoryMode.equals("master")){
        		log.debug("directory mode = COMMON_MASTER");
        		boolean masterMode = crSession.getMasterMode();
        		// Only an actual switch from playpen to master releases the SAS session;
        		// submitting master while already in master mode does nothing.
        		if (masterMode != true){
        			log.debug("current dir mode is User ");
    				crSession.releaseSasSession();
   					crSession.setMasterMode(true);
        		}
        	} else if (directoryMode.equals("playpen")){
        		log.debug("directory mode = COMMON_USER");
        		boolean masterMode = crSession.getMasterMode();
        		// Leaving master mode needs the user's playpen directory under the current group;
        		// without it the mode stays master and the user is sent to the create form.
        		if (masterMode == true){
        			log.debug("current dir mode is Master ");
        			// Check if user env exists
        			String userName = crSession.getSecurityManager().getLoggedInUserName();
        			String groupName = crSession.getSecurityManager().getSystemGroupName();
        			boolean userEnvExists = (com.ralnoro.analytics.risk.erm.SetupAnalyst.existingUserDir(crSession, fileService, userName, groupName));
        			if (userEnvExists == false){
        				// Forward to create analyst form
        				forward = mapping.findForward("createUserEnvForm");
        		        if (forward == null) {
        		            log.debug("forward is null, using default instead.");
        		            forward = forwardSuper;
        		        }
        			} else {
        				// The directory exists, so switch to playpen and release the session
        				// opened in master mode.
        				crSession.setMasterMode(false);
        				crSession.releaseSasSession();
        			}
        		}
        	}
        }
        
        // Check current group
        String entityName = request.getParameter("group");
        String currEntityName = securityManager.getSystemGroupName();
        log.debug("entity request param is " + entityName);
        // A missing group parameter, or one equal to the current group name, changes nothing.
        if (entityName != null && !entityName.equals(currEntityName)){
        	List groups = securityManager.getCreditRiskGroups();
        	Iterator it = groups.iterator();
        	String subGroup = null;
        	boolean matchFound = false; // Assume no match is found and raise exception if none
        	// Linear, case-sensitive scan that stops at the first equal name; e.g. with groups [A,
        	// B, C] and group=B it sets B and exits after two iterations.
        	while(it.hasNext() && matchFound == false){
        		subGroup = (String)it.next();
        		log.debug("subgroup = " + subGroup);
        		if (entityName.equals(subGroup)){
        			securityManager.setSystemGroupName(subGroup);
        			matchFound = true;
        		}
        	}
        	// An unknown name aborts the request, leaving the group unchanged, since
        	// setSystemGroupName is only called on a match.
        	if (!matchFound){
        		throw new Exception("No matching Credit Risk group found");
        	}
        	// Check if a group environment exists for the new group
			boolean envExists = com.ralnoro.analytics.risk.erm.SetupAnalyst.existingGroupDir(crSession, fileService, entityName);
			if (envExists == false){
				// Return a create env form
 		        forward = mapping.findForward("createGroupEnvForm");
			} else {
				// Reset the sas session to connect to the new environment
				crSession.releaseSasSession();
			}
        }
        log.debug("> saveUserDetails()");
		return forward;
    }
    
    /**
     * Creates the user's playpen environment under the current system group when createEnv is
     * "yes" and it does not exist yet; any other createEnv value just returns to the user details
     * form.
     */
    public ActionForward createUserEnv(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	log.debug("< createUserEnv()");
    	ActionForward forwardSuper = mapping.findForward("viewIndex");
    	ActionForward forward = null;
    	forward = mapping.findForward("userDetailsForm");
        if (forward == null) {
            log.debug("forward is null, using default instead.");
            forward = forwardSuper;
        }
        log.debug("forward is " + forward);

        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        SASSession sasSession = crSession.createIOMSession();
        IWorkspace workspace = sasSession.getWorkspace(true);
        IFileService fileService = workspace.FileService();
        
        String createEnv = request.getParameter("createEnv");
        if (createEnv != null && createEnv.equals("yes")){
        	String userName = crSession.getSecurityManager().getLoggedInUserName();
        	String groupName = crSession.getSecurityManager().getSystemGroupName();
        	boolean userEnvExists = (com.ralnoro.analytics.risk.erm.SetupAnalyst.existingUserDir(crSession, fileService, userName, groupName));
        	if (userEnvExists == false){ // Does not exist, so let's create it
        		com.ralnoro.analytics.risk.erm.SetupAnalyst.createEnvironment(workspace, groupName, "playpen", userName);
        	}
        	// Refresh the session, and leave master mode
			crSession.releaseSasSession();
			crSession.setMasterMode(false);
        }
        log.debug("> createUserEnv()");
		return forward;
    }
    
    /**
     * Group counterpart of createUserEnv: builds the "master" environment for the current system
     * group when it is missing, releases the SAS session, and leaves master mode as it was.
     */
    public ActionForward createGroupEnv(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	log.debug("< createGroupEnv()");
    	ActionForward forwardSuper = mapping.findForward("viewIndex");
    	ActionForward forward = null;
    	forward = mapping.findForward("userDetailsForm");
        if (forward == null) {
            log.debug("forward is null, using default instead.");
            forward = forwardSuper;
        }
        log.debug("forward is " + forward);

        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        SASSession sasSession = crSession.createIOMSession();
        IWorkspace workspace = sasSession.getWorkspace(true);
        IFileService fileService = workspace.FileService();
        
        String createEnv = request.getParameter("createEnv");
        if (createEnv != null && createEnv.equals("yes")){
        	String groupName = crSession.getSecurityManager().getSystemGroupName();
        	boolean checkGroupEnv = com.ralnoro.analytics.risk.erm.SetupAnalyst.existingGroupDir(crSession, fileService, groupName);
        	if (checkGroupEnv == false) { // Does not exist so let's create it
        		String userName = crSession.getSecurityManager().getLoggedInUserName();
        		com.ralnoro.analytics.risk.erm.SetupAnalyst.createEnvironment(workspace, groupName, "master", userName);
        	}
        	// Refresh the session
			crSession.releaseSasSession();
        }
        log.debug("> createGroupEnv()");
		return forward;
    }
   
    protected void release(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        // The isDebugEnabled guard avoids building the message string when debug logging is off.
        if (log.isDebugEnabled())
        {
            log.debug("release called: " + this.getClass().getName());
        }

        request.getSession();
        CreditRiskSession.getFrom(request);
    }
}
