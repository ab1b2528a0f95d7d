/*
 * Handles a request for a user without access by disabling two menus, naming the content page to
 * show, and forwarding to the configured page. Any failure is stored as the JSP exception
 * attribute and rethrown wrapped.
 */
package com.ralnoro.analytics.mfg.pam.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.HttpRequestHandler;

public class PAMAccessDeniedServlet implements HttpRequestHandler {
    
    /**
     * Set through setPageURL, and needed before the first request because the dispatcher is built
     * from it.
     */
    private String pageURL;

    public void handleRequest(final HttpServletRequest request,
                              final HttpServletResponse response) throws ServletException, IOException {

        try {
            request.setAttribute("sas_solutions_preferences_menu", "DISABLED");
            request.setAttribute("sas_solutions_help_menu", "DISABLED");
            request.setAttribute("com.ralnoro.web.content_file", "/themed/nopamuser.jsp");
            request.getRequestDispatcher(pageURL).forward(request, response);
        }
        catch (Exception e) {
            // store the exception in the appropriate request attribute
            request.setAttribute("javax.servlet.jsp.jspException", e);
            // The standard JSP error attribute lets an error page read the original cause.
            throw new ServletException(e);
        }
    
    }

    public void setPageURL(final String pageURL) {
        this.pageURL = pageURL;
    }

}
