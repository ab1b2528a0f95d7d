/*
 * Stores the client's locale string in the session under "flexlocale". BaseAction reads it later
 * to localize error messages. The action replies with an XML <success/> document.
 */
package com.ralnoro.analytics.crm.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LocaleAction extends BaseAction {

    @Override
    protected ActionForward executeImpl(String action, ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {



        String flexLocale = request.getParameter("flexlocale");


        // A missing or empty parameter leaves any earlier session locale in place.
        if (flexLocale != null && !"".equals(flexLocale))
        {
            request.getSession().setAttribute("flexlocale", flexLocale);
        }

        String str = "<?xml version=\"1.0\"?>";
        String xml = "<success/>";
        str += xml;

        response.setContentType("text/xml");
        sendResponse(response, str);

        // Null means no forward, because the XML reply has already been written.
        return null;
    }

}
