package com.ralnoro.analytics.factoryminer.services.servlet;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.log4j.Logger;

/**
 * This wrapper class is used to setup this proxy request for authenticated forwarding.
 */
public class TGTProxyServletRequestWrapper extends HttpServletRequestWrapper {

	/** Logger reference. */
    private static final Logger logger = Logger.getLogger(TGTProxyServletRequestWrapper.class);
    
    private String serviceTicket = "";
    
    private String strippedURI = "";
    
    /**
     * Constructor. Authenticates the request in the provided servlet request.
     * @param request The servlet request for the request.
     * @param targetPrefix The Spring dispatcher servlet prefix. 
     * @param sessionKey The session key to be used for obtaining a service ticket.
     * @param fmSvcUrl The internal Factory REST service URL.
     * @param casSvcUrl The internal logon ticket service URL.
     */
	public TGTProxyServletRequestWrapper(HttpServletRequest request, String targetPrefix,
			String sessionKey, String fmSvcUrl, String casSvcUrl)
			throws ServletException {
		
		super(request);

		String contextPath = request.getContextPath();
        String servletPath = request.getServletPath();
        String originalURI = request.getRequestURI();

        int x = 0;
        if ("/".equals(servletPath)) {
            x = originalURI.indexOf(contextPath) + contextPath.length();
        }
        else {
            x = originalURI.indexOf(servletPath) + servletPath.length();
        }

        if (x < 0) {
            throw new IllegalArgumentException("Ill-formed URL: " + originalURI);
        }

        strippedURI = new StringBuffer(targetPrefix).append(originalURI.substring(x)).toString();
        String serviceUrl = new StringBuffer(fmSvcUrl).append(strippedURI).toString();
        logger.debug("TGTProxyServletRequestWrapper: ServiceURL = " + serviceUrl);

        AuthenticationClient authClient = new AuthenticationClient(casSvcUrl, sessionKey);
        try {
			this.serviceTicket = authClient.acquireTicket(serviceUrl);
		} 
        catch (Exception e) {
        	throw new ServletException("Unable to authenticate request.", e);
		}
    }
	
    /**
	 * Returns the forwarding URI for this request.
	 * @return Forwarding URI.
	 */
    public String getURI() {
        String queryString = getQueryString();
        StringBuffer ticketedServiceURL = new StringBuffer(strippedURI);
        String separator = "?";
        if (queryString != null && !queryString.isEmpty()) {
        	ticketedServiceURL.append(separator).append(queryString);
        	separator = "&";
        }
        // The ticket itself is kept out of the log.
        logger.debug("getURI: Ticketed Service URL = " + ticketedServiceURL + separator + "ticket=***");
        ticketedServiceURL.append(separator).append("ticket=").append(this.serviceTicket);

        return ticketedServiceURL.toString();
    }
}
