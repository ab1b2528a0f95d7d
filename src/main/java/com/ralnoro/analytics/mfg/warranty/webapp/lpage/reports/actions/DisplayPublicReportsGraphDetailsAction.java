package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultGraphicsAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class defines the execute method to process the request for the graph
 * details of the 'display public reports' panel.
 */

public class DisplayPublicReportsGraphDetailsAction extends
		DefaultGraphicsAction {
	public DisplayPublicReportsGraphDetailsAction() {
		super();
	}

	/**
	 * Processes the request for the graph details. This method makes a call to
	 * the loadReportGraphDetails() method and forwards to the display page, or
	 * to the error page if that fails.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {
		// execute declares no checked exceptions, so every failure of the load must be caught here
		// and sent to STANDARD_ERROR.
		try {
			// create graph details and put in session for display to http
			// session
			loadReportGraphDetails(request);
		} catch (Exception e) {
			request.setAttribute("standardException", e);
			return mapping.findForward("STANDARD_ERROR");
		}

		return mapping.findForward("STANDARD_DISPLAY");
	}

	/**
	 * This method overrides the method defined in the DefaultGraphicsAction
	 * class and returns the key prefix that maps to the respective graphs.
	 * 
	 */
	@Override
	protected String getGraphKeyPrefix() {
		// Must stay equal to the prefix in DisplayPublicReportsGraphAction and
		// DisplayPublicReportsImageAction so the three actions build the same graph keys.
		return "publicReportsGraphicsList";
	}

	/**
	 * This method returns the value associated with the publicReportCategories
	 * parameter of the request.
	 */
	@Override
	protected String getCategory(HttpServletRequest request) {
		// Reads the same request parameter as the other public reports actions.
		String publicReportCategory = request
				.getParameter("publicReportCategories");

		return publicReportCategory;
	}

	/**
	 * This method returns null as no table key is needed for the graph details.
	 */
	@Override
	protected String getTableKeyPrefix() {
		// Null stands for "no table key" here. This action stores no tables.
		return null;
	}
}
