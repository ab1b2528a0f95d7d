package com.ralnoro.analytics.mfg.warranty.webapp.lpage.messages.actions;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that reads nothing from the request and stores nothing; every call gives back the
 * same forward taken from the mapping.
 */
public class DefaultMessagesAction extends BaseAction {

    public DefaultMessagesAction() {
        super();
    }

    /**
     * Forwards to the standard display.
     * 
     * @param mapping The ActionMapping used to select this instance
     * @param actionForm The optional ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     * 
     * @exception Exception if the application business logic throws an exception
     */
    public ActionForward execute(ActionMapping mapping, ActionForm actionForm,
                    HttpServletRequest request, HttpServletResponse response)
        throws Exception {

        // Struts findForward returns null when the mapping defines no "STANDARD_DISPLAY" forward.
        return mapping.findForward("STANDARD_DISPLAY");
    }
}
