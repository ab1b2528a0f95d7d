/*
 * Gatekeeps each request on the user's login and authorization state held in the
 * CreditRiskSession. The failure page always passes, and a session already marked with
 * authorizeFailure is sent there. On a new logon the security manager authorizes the user again.
 * Authorized users with a person on their user context reach the chain, and logoff.do always does.
 * On an exception, the session's authorizeWarning or authorizeFailure message picks the redirect
 * target, unless the response is already committed.
 */
package com.ralnoro.analytics.risk.erm.httpfilters;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SecurityFilter extends HttpFilter {

    private static Logger log = Logger.getLogger(SecurityFilter.class);

    public void doFilter(HttpServletRequest request,HttpServletResponse response, FilterChain chain) throws ServletException, IOException{
          log.debug("< doFilter()");

          response.setContentType("text/html; charset=UTF-8");

          // The URI is lowercased, so "/app/failureLoginAction.do" matches the lowercase suffix
          // below.
          String requestedURI = request.getRequestURI().toLowerCase();
          // This check comes before the authorizeFailure redirect, so a request sent to the
          // failure page is not redirected to it again.
          if (requestedURI.endsWith("failureloginaction.do")) {
              //let requests for the failure page through
              chain.doFilter(request, response);
              return;
          }


          CreditRiskSession crSession = CreditRiskSession.getFrom(request);

          // Users whose authorization failed are sent to the failure page.
          if (crSession.get("authorizeFailure") != null) {
            response.sendRedirect(
              request.getContextPath() + "/failureLoginAction.do");
            return;
          }

        try {

            com.ralnoro.analytics.risk.erm.SecurityManager securityManager = crSession.getSecurityManager();
            // The result is true only when this request starts a logon, and only then is
            // authorizeUser run; later requests keep isAuthorized at true.
            boolean newLogon = securityManager.wipLogon(request);

            boolean isAuthorized = true;

            // Authorize the user again on a new logon.
            if (newLogon) {
              isAuthorized = securityManager.authorizeUser(crSession);
            }

            // The user passes here either because this is not a new logon or because the new logon
            // was authorized; only a failed authorization on a new logon goes to the user options
            // page.
            if (!newLogon || isAuthorized) {
                  // A null person means the user context no longer holds a user, so the user is
                  // sent to log off; logoff.do itself is let through to avoid redirecting it to
                  // itself.
                  if( (crSession.getUserContext().getPerson()!=null) || requestedURI.endsWith("logoff.do")){
                      chain.doFilter(request, response);
                  } else{
                        log.debug("User context has been destroyed - logging off");
                        response.sendRedirect(
                            request.getContextPath() + "/logoff.do");
                  }
                } else {
                    // Authorization failed; go back to user options
                    // to pick something different.

                    response.sendRedirect(
                      request.getContextPath() + "/userOptionsAction.do");
                }
        } catch (Exception e) {
            // A redirect can't be sent once the response is committed, so the error is rethrown
            // instead of trying the session messages below.
            if (response.isCommitted()) {
              log.error(e,e);
              throw new ServletException(e);
            }
            String msg = null;

            // A warning is checked before a failure, so a session holding both goes to the user
            // options page rather than the failure page.
            msg = (String) crSession.get("authorizeWarning");
            if (msg != null) {
              log.debug("User is member of multiple groups.");
              log.debug("Default group not valid.  Forwarding to User Options page");
              log.debug("auth warning msg: " + msg);
              log.warn(e, e);

              response.sendRedirect(
                request.getContextPath() + "/userOptionsAction.do");

              return;
            }

            msg = (String) crSession.get("authorizeFailure");
            if (msg != null) {
              log.debug("User could not be authorized");
              log.debug("Auth failure message: " + msg);

              response.sendRedirect(
                request.getContextPath() + "/failureLoginAction.do");

              return;
            }

            log.error(e,e);
            log.debug("> doFilter() catch ");
            throw new ServletException(e);
        }
        log.debug("doFilter() >");            
        
    }
    
}
