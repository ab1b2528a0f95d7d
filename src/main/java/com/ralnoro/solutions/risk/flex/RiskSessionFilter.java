package com.ralnoro.solutions.risk.flex;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.RiskSessionFactory;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;

import flex.messaging.FlexContext;
import flex.messaging.FlexSession;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This session filter takes care of managing an applications RiskSession. When
 * a request is received, the filter tests for the existence of a session in
 * the current HttpSession. If one is not found, then it creates a RiskSession
 * for the current user using an instance of RiskSessionFactory.
 * 
 */
public class RiskSessionFilter implements Filter {

	public static final String RISK_SESSION_KEY = RiskSession.class.getName();
	
	private RiskSessionFactory<HttpServletRequest> _sessionFactory;

	public static final String HTTP_BINDING_LISTENER_KEY = "rmx.http.binding.listener";
	
	private static Logger log = Logger.getLogger(RiskSessionFilter.class);

	/**
	 * {@inheritDoc}
	 * @see javax.servlet.Filter#destroy()
	 */
	@Override
	public void destroy() {
	}

	/**
	 * Filter method to ensure that a RiskSession is present in the current
	 * HttpSession for this user and make it available to the object invoked by
	 * this request.
	 * 
	 * @param request
	 *            -- the servlet request.
	 * @param response
	 *            -- the servlet response.
	 * @param chain
	 *            -- the filter chain.
	 * @throws IOException
	 * @throws ServletException
	 */
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		try {
	        HttpServletRequest httpServletRequest = (HttpServletRequest) request;
	        HttpSession session = httpServletRequest.getSession();
	        RiskSession riskSession = (RiskSession)session.getAttribute(RISK_SESSION_KEY); 
	        FlexSession flexSession = FlexContext.getFlexSession();
	        //no new session is created for logoff requests
	        if (!((HttpServletRequest) request).getRequestURI().contains("ogoff") && riskSession == null) {
	        	riskSession = _sessionFactory.createSession(httpServletRequest, request.getLocale());
	        	session.setAttribute(RISK_SESSION_KEY, riskSession);
	        }
	        if (flexSession != null)
	        	flexSession.setAttribute("sasUserContext_s", FoundationHelper.getUserContext(riskSession));

	        //set this session on the threadlocal so that any object that needs the session
	        //can access it.
	        RiskSessionHolder.setSession(riskSession);
	
			try {
				chain.doFilter(request, response);
			} finally {
				if (flexSession != null)
		        	flexSession.removeAttribute("sasUserContext_s");

		        //ensure the threadlocal is cleaned up.
		        RiskSessionHolder.setSession(null);
			}
		} catch (Exception e) {
			log.error(e,e);
		    throw new ServletException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	/**
	 * @param sessionFactory -- the RiskSessionFactory to use to create instances of RiskSessions.
	 */
	public void setRiskSessionFactory(RiskSessionFactory<HttpServletRequest> sessionFactory) {
		_sessionFactory = sessionFactory;
	}
}
