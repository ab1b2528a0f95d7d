/*
 * Struts action that sends every request it handles to the menu_results forward, logging entry and
 * exit at debug level.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class NavigateAction extends Action {
	/**
	 * The logger is looked up by a literal category string that repeats this class's full name.
	 */
	private Log log = LogFactory
			.getLog("com.ralnoro.analytics.risk.erm.actions.NavigateAction");

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.debug("< execute()");

		CreditRiskSession crSession;

		crSession = CreditRiskSession.getFrom(request);
		
		ActionForward forward = null;

		// findForward returns null when the mapping defines no forward named menu_results, and
		// that null is returned unchanged.
		forward = mapping.findForward("menu_results");

		log.debug("> execute()");
		return forward;
	}
}
