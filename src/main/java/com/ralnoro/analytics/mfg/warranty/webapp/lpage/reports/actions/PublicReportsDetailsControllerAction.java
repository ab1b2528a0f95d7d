/*
 * Runs the inherited controller flow unchanged and supplies only the table view composite id used
 * for the public reports table.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultControllerAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PublicReportsDetailsControllerAction extends
		DefaultControllerAction {
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {
		return super.execute(mapping, actionForm, request, response);
	}

	/**
	 * The id is a constant, unlike the graph table controller, which builds its id from request
	 * parameters for each report row and table.
	 */
	@Override
	protected String getTableViewCompositeId() {
		return "PublicReportsTableViewComp";
	}

}
