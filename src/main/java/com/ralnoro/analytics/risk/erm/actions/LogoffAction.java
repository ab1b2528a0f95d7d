/*
 * Signs the user out by calling cleanup(true) on the CreditRiskSession and forwarding to
 * "viewIndex", the same forward LoginAction takes on success.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class LogoffAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception {
		
		// clean up old cruft from CreditRiskSession
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		crSession.cleanup(true);

		return (mapping.findForward("viewIndex"));
				  
	}


}
