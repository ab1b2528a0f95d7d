/*
 * Gates each request on an optional validation service: the current software component name is
 * checked, and on a failed check the request gets menu-disabled attributes and a content-file
 * path, then is forwarded to the configured page URL instead of going down the filter chain. Any
 * exception, including one thrown by later filters, is stored on the request as the JSP exception
 * attribute and rethrown as a ServletException.
 */
package com.ralnoro.analytics.mfg.pam.servlet.filters;

import com.ralnoro.framework.webapp.servlet.OncePerRequestFilter;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

public class AuthorizationExtensionFilter extends OncePerRequestFilter {    
    
    private SystemValidationServiceInterface systemValidation;
    private String pageURL;
            
    @Override
    protected void onDoFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws ServletException, IOException {
        try {
            String appName = SoftwareComponentUtil.getSoftwareComponentName();
            // With no service injected, the check is skipped and every request passes through.
            if (null != systemValidation) {
                // A null or blank component name also skips the check.
                if (null != appName && appName.trim().length() > 0) {
                    boolean appValidated = systemValidation.check(appName);
                    if (!appValidated) {
                        request.setAttribute("sas_solutions_preferences_menu", "DISABLED");
                        request.setAttribute("sas_solutions_help_menu", "DISABLED");
                        request.setAttribute("com.ralnoro.web.content_file", "/themed/licenseExpired.jsp");
                        RequestDispatcher requestDispatcher =
                               request.getRequestDispatcher(pageURL);
                        requestDispatcher.forward(request,
                               response);
                        // Returning here keeps the chain from also running after the forward has
                        // produced the response.
                        return;
                    }
                }
            }
            chain.doFilter(request, response);

        } catch (Exception e) {
            request.setAttribute("javax.servlet.jsp.jspException", e);
            throw new ServletException(e);
        }
    }

    /**
     * Optional injection, so the filter still runs when no validation bean exists.
     */
    @Autowired(required=false)
    public void setSystemValidation(SystemValidationServiceInterface systemValidation) {
        this.systemValidation = systemValidation;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }
    
    
}
