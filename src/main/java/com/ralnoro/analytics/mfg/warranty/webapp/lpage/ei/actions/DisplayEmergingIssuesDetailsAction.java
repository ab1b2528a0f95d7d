/*
 * Shows the emerging-issues details page by running the list action with throwError set, so a
 * request without a selected category fails rather than displaying. Any exception is stored as
 * standardException and forwarded to STANDARD_ERROR.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * View for emerging issues details page
 */
public class DisplayEmergingIssuesDetailsAction extends
		DisplayEmergingIssuesListAction {
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {		
		try {
			return super.execute(mapping, actionForm, request, response, true);
		} catch (Exception e) {
			setRequest(request, "standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}
		
	}
}
