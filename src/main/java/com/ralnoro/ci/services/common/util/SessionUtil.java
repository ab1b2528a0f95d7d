package com.ralnoro.ci.services.common.util;

import org.apache.log4j.Logger;
import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.validation.Assertion;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class SessionUtil {
  private static final String ALLOW_CAS_KEY_AS_SHARED_KEY = "sas.ci.services.caskey.allowed";
  private static Logger logger = Logger.getLogger(SessionUtil.class);

  /**
   * Uses the thread's security context when none is given. The SAS session attribute is preferred.
   * CAS credentials are returned only when the system property "sas.ci.services.caskey.allowed" is
   * "true", ignoring case.
   */
  public static String getSharedKey(SecurityContext ctxt) {
    if (null == ctxt)
      ctxt = SecurityContextHolder.getContext();
    if (null == ctxt)
      return null;
    Authentication a = ctxt.getAuthentication();
    if (null == a)
      return null;
    //try for SAS session property
    String sasSession = getSASSession(ctxt);
    if (null != sasSession)
      return sasSession;

    //If we are specifically saying it is OK to allow CAS key as the user shared key
    //make sure we can provide it
    if (Boolean.getBoolean(ALLOW_CAS_KEY_AS_SHARED_KEY)) {
      Object wa = a.getCredentials();
      if (null != wa)
        return String.valueOf(wa);
    }

    return null;
  }

  /**
   * Only a CasAuthenticationToken yields a value. Any other authentication type gives null.
   */
  public static String getSASSession(SecurityContext ctxt) {
    if (null == ctxt)
      return null;
    Object auth = ctxt.getAuthentication();
    //we are only interested in getting the Shared key from the CasAuthenticationToken
    if (auth instanceof CasAuthenticationToken){
      CasAuthenticationToken casToken = (CasAuthenticationToken)auth;
      String value = (String) casToken.getAssertion().getPrincipal().getAttributes()
            .get("SAS_SESSION_IDENTIFIER");
      return value;
    }

    return  null;
  }
  
  /**
   * Touch the CAS session by requesting a proxy ticket for the given URL.
   * 
   * @param ctxt
   * @param ticketURL
   */
  public static void touchContext (SecurityContext ctxt, String ticketURL) {
    // Passing a null context to getSharedKey makes the log message use the thread's context.
    if (null == ctxt || null == ticketURL) {
      if (logger.isDebugEnabled())
        logger.debug("Not touching " + getSharedKey(ctxt) + " because " 
            + (ctxt == null && ticketURL == null ? "both the context and URL are": ctxt == null ? "ctxt is" : "ticketURL is") 
            + " null."); 
      
      return;
    }
    
    //If we have a CasAuthenticationToken and a non-null
    //assertion that has a non-null principal, ask for the ticket for the supplied url,
    //ignore all exceptions and do NOT use the ticket
    if (ctxt.getAuthentication() instanceof CasAuthenticationToken) {
      CasAuthenticationToken authToken = (CasAuthenticationToken)ctxt.getAuthentication();
      Assertion assertion =  authToken.getAssertion();
      AttributePrincipal principal =  (null == assertion ? null : assertion.getPrincipal());
      
      if (null != principal) {
        try {
          // Requesting the ticket is what touches the session. The ticket itself is only logged.
          String ticket = principal.getProxyTicketFor(ticketURL);
          if (logger.isDebugEnabled())
            logger.debug("Touched session " + getSharedKey(ctxt) + " and received ticket: " + ticket);
        }
        catch (Throwable t) {
          if (logger.isDebugEnabled())
            logger.debug("Failed to touch session " + getSharedKey(ctxt) + ":", t);
        }
      }
      else
      {
        if (logger.isDebugEnabled())
          logger.debug("Unable to touch session " + getSharedKey(ctxt) + " because it has no principal.");
        
      }
    }
    else
    {
      if (logger.isDebugEnabled())
        logger.debug("Unable to touch session " + getSharedKey(ctxt) + " because it does not have a CasAuthenticationToken.");
        
    }
  }
  
} // Sessionutil
