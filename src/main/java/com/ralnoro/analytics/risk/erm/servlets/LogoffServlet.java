package com.ralnoro.analytics.risk.erm.servlets;

import com.ralnoro.svcs.webapp.servlet.SessionInvalidatingLogoffServlet;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Logoff servlet which logs the user logout event and then delegates to the
 * session-invalidating base class.
 */
public class LogoffServlet extends SessionInvalidatingLogoffServlet
{
	private static final long serialVersionUID = -4632739912844358926L;

	private static Logger log = Logger.getLogger(LogoffServlet.class);
	
	
	/**
	 * Callback to handle the user logout event. 
	 */
	@Override
	public void onLogoff(HttpServletRequest request)
	{
		// This is logged before delegating, while the request and session are still in place for
		// the base class.
		log.debug("Logging off...");

		//call on the super to do its thing
		super.onLogoff(request);
	}
	
	
}
