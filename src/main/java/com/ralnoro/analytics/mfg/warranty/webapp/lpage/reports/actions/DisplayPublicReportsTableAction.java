/*
 * Forwards every request straight to the STANDARD_DISPLAY page without reading the request or
 * changing the session, so the page shows whatever public reports table data the other actions
 * have already stored.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayPublicReportsTableAction extends Action {

	public DisplayPublicReportsTableAction() {
		super();
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return mapping.findForward("STANDARD_DISPLAY");
	}

}
