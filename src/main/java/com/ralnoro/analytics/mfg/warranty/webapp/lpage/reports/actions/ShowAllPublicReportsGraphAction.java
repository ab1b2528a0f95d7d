package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action for displaying a public report's analysis results on the standard
 * display page.
 */
public class ShowAllPublicReportsGraphAction extends Action {

	/**
	 * Forwards to the standard display.
	 */
	public ActionForward execute(ActionMapping mapping,
								 ActionForm form,
								 HttpServletRequest request,
								 HttpServletResponse response) throws Exception {
		
		// The Struts mapping must define "STANDARD_DISPLAY", locally or globally. Otherwise
		// findForward returns null and no page is forwarded to.
		return mapping.findForward("STANDARD_DISPLAY");
	
	
	}
	
}
