package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Base class for actions that fetch and remove values stored in the
 * servlet context for the SWA session given in the request
 * 
 */
public abstract class BaseUnTrustedAction extends BaseAction {
    
    protected Object getServletContext(HttpServletRequest request, String keySuffix) {
        Object result = null;
        String swaSessionId = request.getParameter("swa_sessionid");
        ServletContext context = request.getSession().getServletContext();
        result = context.getAttribute(swaSessionId + keySuffix);
        context.removeAttribute(swaSessionId + keySuffix);
        return result;
    }
}
