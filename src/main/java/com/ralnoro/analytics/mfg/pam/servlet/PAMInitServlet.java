/*
 * Handles the request that starts a user's session. It resolves the logged-in user's login id from
 * the security context, checks that user's attributes and sets the user context locale. It then
 * forwards to a home page chosen from the request path. Failures in the user step become a
 * PAMException and then a ServletException. pfsProperties is injected through its setter and must
 * be set before any request is handled.
 */
package com.ralnoro.analytics.mfg.pam.servlet;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.common.util.PlatformServicesAndPropertiesReferentImpl;
import com.ralnoro.analytics.mfg.pam.common.util.user.UserAttributesManager;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.HttpRequestHandler;

/**
 * Code to support the person's login userId registered in PAM
 */
public class PAMInitServlet implements HttpRequestHandler {

    private ConfigProvider configProvider;
    
    private PlatformServicesAndPropertiesReferentImpl pfsProperties;

    /**
     * @param configProvider
     *            the configProvider to set
     */
    public void setConfigProvider(ConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    /**
     * @param pfsProperties the pfsProperties to set
     */
    public void setPfsProperties(
            PlatformServicesAndPropertiesReferentImpl pfsProperties) {
        this.pfsProperties = pfsProperties;
    }

    /**
	 * @see org.springframework.web.HttpRequestHandler#handleRequest(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
    public void handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException,
			IOException {
		try {
		    // Any exception from user lookup or locale setup, including missing authentication, is
		    // replaced by one PAMException with the user-init code, and the original cause is not
		    // passed into it.
		    try {
		        UserAttributesManager uam = PAMSpringBeanLocator.getUserAttributesManager();
		        final String loginId = pfsProperties.getLoggedInUserSecurityContext().getAuthentication().getName();
		        uam.getUserAttributesCheckLoginId(loginId);
		        PAMSpringBeanLocator.getPlatformServicesBean()
		                .getLoggedInUserContext().setLocale(I18NUtil.getLocale());
		    } catch (Exception ex) {
		        throw new PAMException(PAMExceptionCode.PAMEXCEPTION_USER_INIT_TXT);
		    }
			
			String homePage = "/flexhome.jsp";
			String path = request.getRequestURI();
			// A URI containing /PamInitDC, such as /app/PamInitDC, forwards to /home.dc, and any
			// other URI forwards to /flexhome.jsp.
			if (path.indexOf("/PamInitDC") != -1) {
				homePage = "/home.dc";
			}
			RequestDispatcher dispatcher = request.getRequestDispatcher(homePage);
			// Exceptions thrown by forward itself are not caught below and propagate as they are.
			dispatcher.forward(request, response);
		}catch(PAMException e){
	        // The exception is stored under the standard JSP exception attribute before the
	        // rethrow, so an error page can read it.
	        request.setAttribute("javax.servlet.jsp.jspException", e);
	        throw new ServletException(e);
	    }

	}
	
}
