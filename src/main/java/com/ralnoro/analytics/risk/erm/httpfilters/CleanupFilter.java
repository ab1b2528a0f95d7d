package com.ralnoro.analytics.risk.erm.httpfilters;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Releases the SAS session after each request unless the path is excluded. Resources left by the
 * VisualDataExplorerServlet are closed at the start of the next request from that session.
 */
public class CleanupFilter extends HttpFilter {

    private static Logger log = Logger.getLogger(CleanupFilter.class);

    public void doFilter(HttpServletRequest request,
                         HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        log.debug("< doFilter()");

        try {
            // Requests for static files like .jpg, .ico, etc. and for the login pages
            // are passed on without any cleanup work.
            if (validate(request)) {
                CreditRiskSession crSess = CreditRiskSession.getFrom(request);
                // If the session context is null, the flag stays set and cleanup is tried again on
                // the next request.
                if(crSess.isVdeServletCleanupNeeded()) {
                     UserContextInterface uci = crSess.getUserContext();
                     SessionContextInterface sci = uci.getSessionContext();
                     if(null != sci){
                         log.debug("closing connections from VDE servlet");
                         QueryConnector connector = new QueryConnector();
                         connector.closeResources(sci,0xf000);
                         // Cleared only after closeResources returns, so a failure there leaves
                         // cleanup pending.
                         crSess.setVdeServletCleanupNeeded(false);
                    }
                }
                // Serializes requests of one session through the chain and the release, so one
                // request cannot release the SAS session while another is still using it.
                synchronized (crSess) {
                    try {
                        // Other filters & the servlet will operate upon the request
                        log.debug("passing request on to filtered target");
            
                        chain.doFilter(request, response);
            
                        log.debug("back from filtered target - calling release");
                    } finally {
                        //If we see VisualDataExplorerServlet in the request we need to clean up at the start of the next request.
                        String servletPath = request.getServletPath();
                        // Cleanup is deferred to the next request rather than done here.
                        if(servletPath.contains("VisualDataExplorerServlet")) {
                            crSess.setVdeServletCleanupNeeded(true);
                        }
                        //Release the SAS session except for these paths.
                        if(!(servletPath.equalsIgnoreCase("/jsp/editDataset.jsp") || servletPath.contains("SelectorServlet") ||

                             servletPath.contains("StreamContentServlet") || servletPath.equalsIgnoreCase("/editConfig.do") ||
                             servletPath.startsWith("/jsp/editresults") ||servletPath.equalsIgnoreCase("/editOutVars.do")))
                        {
                            // Runs in finally, so the session is released even when the chain
                            // throws. The listed paths keep it across requests.
                            crSess.releaseSasSession();
                        }
                    }
                }
            } else {
                log.debug("passing request on to non-filtered target");
    
                chain.doFilter(request, response);
    
                log.debug("back from non-filtered target");
            }
           
            log.debug("> doFilter()");
        } catch (Throwable e) {
            // Catches Errors as well; everything is logged and wrapped in a ServletException.
            log.error(e, e);
            log.debug("> doFilter() catch ");
            throw new ServletException(e);
        }
    }
    
    /**
     * Returns false for image, style and script files, the context root, login and logoff, the
     * method invocation servlet and applets. Those requests skip cleanup and the session lock.
     */
    private boolean validate(HttpServletRequest request) {
        log.debug("< validate()");
        
        String contextPath  = request.getContextPath();
        String servletPath  = request.getServletPath();
        String requestedURI = request.getRequestURI();
        
        // Lowercased so extension checks ignore case; the context path is lowercased before
        // comparing as well.
        requestedURI = requestedURI.toLowerCase();
        
        log.debug("contextPath() = " + contextPath);
        log.debug("servletPath() = " + servletPath);
        log.debug("requestedURI() = " + requestedURI);
        
        boolean retval = true;
        
        if ((requestedURI.endsWith(".jpg")) ||
          (requestedURI.endsWith(".ico")) ||
          (requestedURI.endsWith(".gif")) ||
          (requestedURI.endsWith(".css")) ||
          (requestedURI.endsWith(".js")) ||
          (requestedURI.equals(contextPath.toLowerCase())) ||
          (servletPath.equalsIgnoreCase("/logoff.do")) ||
          // if we're routing to the login page, we don't need to do work here
          (servletPath.equalsIgnoreCase("/login.do")) ||
          // if we're routing to the login page, we don't need to do work here
          (servletPath.equalsIgnoreCase("/jsp/login.jsp")) ||
          (servletPath.equalsIgnoreCase("/methodinvocationservlet"))
          ) {
            retval = false;
        } else if (servletPath.startsWith("/applets/bin")) {
            // This is where applets exist.  We don't need to do work here
            retval = false;
        }
            
        if (retval) {
            log.debug("validate returns true");
        } else {
            log.debug("validate returns false");
        }
        log.debug("> validate()");
        return retval;
    }
}
