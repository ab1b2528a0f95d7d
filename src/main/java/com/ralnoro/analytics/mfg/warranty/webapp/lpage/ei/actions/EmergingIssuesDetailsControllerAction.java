/*
 * Controller for the emerging-issues details table: it passes execute straight to the inherited
 * controller and names its table view with a fixed composite id. Because the id is constant, every
 * request through this controller uses the same table view id.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.DefaultControllerAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * Generic Controller Action
 *
 *
 */
public class EmergingIssuesDetailsControllerAction extends  DefaultControllerAction {
	
	@Override
	protected String getTableViewCompositeId() {
		return "EITableViewComp";
	}
	
	@Override
	public ActionForward execute(ActionMapping mapping,
								  ActionForm actionForm,
								  HttpServletRequest request,
								  HttpServletResponse response) {
		return super.execute(mapping, actionForm, request, response);
	}
	
}
