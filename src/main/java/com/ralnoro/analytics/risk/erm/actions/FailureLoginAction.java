/*
 * Sends every request to the page configured as the failLogin forward.
 */
package com.ralnoro.analytics.risk.erm.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * An action class that forwards to the failed login page.
 */
public class FailureLoginAction extends DispatchAction {
    /** Logging */
    static Logger log = Logger.getLogger(FailureLoginAction.class);

    /*
     * (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, 
        ActionForm form, 
        HttpServletRequest request, 
        HttpServletResponse response) 
    	throws Exception {
        log.debug("< execute()");
        ActionForward existingForward = mapping.findForward("failLogin");
        // Overriding execute bypasses DispatchAction's method dispatch, so no method parameter is
        // needed. A new ActionForward is built from the configured one, so the mapping's own
        // forward object is not returned.
        ActionForward forward = new ActionForward(existingForward);
        log.debug("> execute()");
        return forward;
    }
}
