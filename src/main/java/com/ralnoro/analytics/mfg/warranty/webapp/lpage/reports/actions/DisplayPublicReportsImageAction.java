package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultGraphicsDisplayAction;

import javax.servlet.http.HttpServletRequest;

/**
 * This is a Struts action class that handles the display of the graphs of the
 * public reports.
 * 
 */
public class DisplayPublicReportsImageAction extends
		DefaultGraphicsDisplayAction {

	public DisplayPublicReportsImageAction() {
		super();
	}

	/**
	 * This method returns the 'key' to uniquely identify the graph being
	 * processed or displayed from a list of graphs.
	 */
	@Override
	protected String getGraphKeyPrefix() {
		// Must stay equal to the graph key prefix of DisplayPublicReportsGraphAction, which stores
		// the graphics that are displayed here.
		return "publicReportsGraphicsList";
	}

	/**
	 * This method returns the public report category of the request, used to
	 * find the graphs of that category.
	 */
	@Override
	protected String getCategory(HttpServletRequest request) {
		// Returns null when the parameter is absent.
		String publicReportCategory = request
				.getParameter("publicReportCategories");

		return publicReportCategory;
	}

}
