/*
 * Runs the inherited controller flow and gives each graph table of a public report its own table
 * view composite id. The id is built from the selected row, the report category and the table
 * index of the request. That row and category also form the session keys written by
 * DisplayPublicReportsGraphAction.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultControllerAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PublicReportsGraphTableControllerAction extends
		DefaultControllerAction {
	
	public PublicReportsGraphTableControllerAction() {
		super();
	}
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response) {
		return super.execute(mapping, actionForm, request, response);
	}

	@Override
	protected String getTableViewCompositeId(HttpServletRequest request) {
		String publicReportCategory = request
				.getParameter("publicReportCategories");
		String tableIndex = request.getParameter("graphTableKey");
		int rowNumber = WebUtil.getSelectedRowNumber(request);
		// For example, row 2, category "Sales" and graphTableKey "1" give
		// "PublicReportGraphTableViewComp2Sales1"; a missing parameter adds the text "null" to the
		// id.
		return "PublicReportGraphTableViewComp" + rowNumber + publicReportCategory+tableIndex;
	}

}
