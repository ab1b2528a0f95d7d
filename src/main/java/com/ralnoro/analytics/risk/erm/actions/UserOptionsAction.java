package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.UserOptionsManager;
import com.ralnoro.servlet.tbeans.form.html.CheckBox;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class UserOptionsAction extends DispatchAction
{
	static Logger log = Logger.getLogger(DisplayOptionsAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		log.debug("< execute()");
	
		// Get the user options form and send to the jsp
		ActionForward existingForward = mapping.findForward("userOptionsForm");
		ActionForward forward = new ActionForward(existingForward);
		
		String origReferer = getFormatedReferer(request);
		if (origReferer.length() == 0 || origReferer.startsWith("/userOptionsForm")) // Sanity check
		{
			origReferer = mapping.findForward("viewIndex").getPath();
		}
		forward.setPath(existingForward.getPath() + "?origReferer=" + origReferer);

		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		crSession.getSecurityManager();
		
		UserOptionsManager userOptsManager = crSession.getUserOptionsManager();
		
		userOptsManager.getEntityListBoxModel();
		
		// Set the current user mode listbox model combo box
		userOptsManager.getUserModeListBoxModel();
		
		// Set the current rows per page listbox model combo box
		userOptsManager.getRowsPerPageListBoxModel();
		
		// Set the current columns per page listbox model combo box
		userOptsManager.getColsPerPageListBoxModel();
		
		// Set the showRowNumbers checkbox model
		userOptsManager.getShowRowNumsCheckBoxModel();
		
		// Set the user prefs value to "save as default" checkbox model and setEnabled(true)
		userOptsManager.getSaveAsDefaultCheckBoxModel();
		CheckBox saveAsDefault = userOptsManager.getSaveAsDefaultCheckBox();
		saveAsDefault.setEnabled(true); 
		
		log.debug("> execute()");
		return forward;
	}
	
	/**
     * Format the referer - just returns the substring of the refer that
     * follows the context name.
     */
    private String getFormatedReferer(HttpServletRequest request)
    {
        String refererURL = request.getHeader("referer");
        if (refererURL == null)
        {
            return "";
        }
        refererURL = refererURL.replaceFirst("^https?://", "");
        refererURL = refererURL.replaceFirst(request.getHeader("Host"), "");
        refererURL = refererURL.replaceFirst(request.getContextPath(), "");
        return refererURL;
    }


}
