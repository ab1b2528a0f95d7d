/*
 * Picks the page shown for the launch link. A user with restricted-user privileges gets the
 * standard display, and any other user gets the no-launch-privilege page. If the server
 * application cannot be reached, the user gets the standard error page instead.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.launch.actions;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DefaultAction extends BaseAction {
	
	public DefaultAction() {
			
	}
	
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm  actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
    	
    	// Is the Launch Warranty App link going to be displayed?
		UserManager userManager = (UserManager) request.getSession().getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
        // The user manager is read outside the try. If the session lacks it, the call below throws
        // a NullPointerException, which is still caught and ends on the error page.
        try {
        	WarrantyAnalysisApplication warrantyAnalysisApplication = userManager.getWarrantyAnalysisAplication();
        	if (warrantyAnalysisApplication == null) {
        		throw new Exception(WebUtil.getStringResource("DefaultAction.error.SWAServerDown.txt", request));
        	}
    		// The privilege check only runs once the application is known to be present.
    		if (hasLaunchPrivilege(warrantyAnalysisApplication)) {
    			return mapping.findForward("STANDARD_DISPLAY");
    		}
        }
        catch(Exception e) {
            setRequest(request, "standardException", e);           
            return mapping.findForward("STANDARD_ERROR");
        }
        // This is reached only when the privilege check returns false without throwing.
        return mapping.findForward("NO_LAUNCH_PRIVILEGE");
    }

	/** Does the user has the privileges to launch the application?
	 * 
	 *  @return True if the user has launch privileges; false otherwise.
	 */
    private boolean hasLaunchPrivilege(WarrantyAnalysisApplication warrantyAnalysisApplication) {
    	return hasRestrictedUserPrivileges(warrantyAnalysisApplication);
    }
}
