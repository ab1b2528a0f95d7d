/*
 * Serves an emerging-issues graph image by giving the inherited display action the EI graphics key
 * prefix, the category from selectedEICategoryName, and a flag that an optional key is used.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultGraphicsDisplayAction;

import javax.servlet.http.HttpServletRequest;

/**
 * This class has functionality to dispaly image
 */
public class DisplayEIImageAction extends DefaultGraphicsDisplayAction {
	
	/**
	 * Same prefix string that DisplayEIGraphAction returns.
	 */
	@Override
	protected String getGraphKeyPrefix() {
		return "emergingIssuesGraphicsList";		
	}

	@Override
	protected String getCategory(HttpServletRequest request) {
		
		String eiCategory = request
				.getParameter("selectedEICategoryName");	
		
		return eiCategory;
	}

	@Override
	protected boolean hasOptionalKey() {
		return true;
	}

}
