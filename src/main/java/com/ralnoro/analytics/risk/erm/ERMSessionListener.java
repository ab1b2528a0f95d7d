package com.ralnoro.analytics.risk.erm;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

/**
 * Listener to handle session lifetime events. 
 */
public class ERMSessionListener implements HttpSessionListener {
  static Logger log = Logger.getLogger(ERMSessionListener.class);
  
  /**
   * This method is called automatically when a <code>HttpSession</code> is first created. 
   */
  public void sessionCreated(HttpSessionEvent event) { 
    // Nothing to do here
  } 

  /**
   * This method is called automatically when a <code>HttpSession</code> is destroyed.
   * Cleans up the <code>CreditRiskSession</code> held by the session, if any.
   */
  public void sessionDestroyed(HttpSessionEvent event) { 
	  log.debug("< sessionDestroyed()");
	  log.debug("Max. Inactive Event: " + event.getSession().getMaxInactiveInterval());
	  CreditRiskSession crSession = CreditRiskSession.getFrom(event.getSession(), null);
	  if (crSession != null)
		crSession.cleanup(true);
	  log.debug("sessionDestroyed() >");
  } 

}
