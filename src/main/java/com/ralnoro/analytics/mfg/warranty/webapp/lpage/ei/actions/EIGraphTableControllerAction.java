/*
 * Controller for the EI graph table, passing execute straight to the inherited controller. Its own
 * logic only builds the composite id that names the table view, joining eiGraphTableViewName with
 * the row number, category, run group and graphTableKey parameter.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultControllerAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * EI Graph Table controller Action
 *
 */
public class EIGraphTableControllerAction extends DefaultControllerAction {
	
	@Override
	public ActionForward execute(ActionMapping mapping,
			  ActionForm actionForm,
			  HttpServletRequest request,
			  HttpServletResponse response) {
		return super.execute(mapping, actionForm, request, response);
	}
	
	@Override
	protected String getTableViewCompositeId(HttpServletRequest request) {
		
		String eiCategory = request
				.getParameter("selectedEICategoryName");
		String runGroupId = request.getParameter("selectedRunGroupId");
		
		String selectedRowNumber = String.valueOf(WebUtil.getSelectedRowNumber(request));
		String tableKey = request.getParameter("graphTableKey");
		
		// For example, row 0, category "1", run group "42" and table key "t" give
		// eiGraphTableViewName0142t. Absent parameters appear as null in the text.
		String key = "eiGraphTableViewName"+selectedRowNumber+eiCategory+runGroupId+tableKey;
		
		return key;
	}

}
