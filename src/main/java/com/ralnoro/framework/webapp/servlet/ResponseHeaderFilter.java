package com.ralnoro.framework.webapp.servlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * This servlet filter is used to add/set headers on the response. Use the init
 * parameters under web.xml to specify the name/value pairs for headers to set.
 * 
 * 
 */
public class ResponseHeaderFilter extends OncePerRequestFilter {
	private static final Logger logger = Logger.getLogger(ResponseHeaderFilter.class);
	private Properties addHeaders = new Properties();
	private Properties setHeaders = new Properties();
	private Properties initParameters = new Properties();
	/**
	 * Both flags are read only in init, so their setters take effect only when called before init.
	 */
	private boolean ieCompabilityMode = true;
	private boolean useInitParamsAsHeaders = true;

	/**
	 * Configure this filter by setting the headers to add.
	 * @param h
	 */
	public void setHeadersToAdd(Properties h) {
		// Replaces the map. The IE entry is written into whichever map is held when init runs.
		addHeaders = h;
	}

	/**
	 * Configure this filter by setting the headers to set.
	 * @param h
	 */
	public void setHeadersToSet(Properties h) {
		setHeaders = h;
	}

	/**
	 * True by default, turn on the internet explorer spoof.
	 * @param m
	 */
	public void setIeCompatibilityMode(boolean m) {
		ieCompabilityMode = m;
	}

	/**
	 * If you do not want the properties stored as init-params to be used as
	 * headers, set this to false.
	 * @param i
	 */
	public void setUseInitParametersAsHeaders(boolean i) {
		useInitParamsAsHeaders = i;
	}

	/**
	 * Simply sets the headers on the response.
	 */
	public void onDoFilter(ServletRequest request, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		// cast our interfaces out to HTTP-specific ones.
		HttpServletResponse response = (HttpServletResponse) res;

		// always set any init-params stored as headers
		for (Enumeration e = initParameters.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			String value = initParameters.getProperty(name);
			if (logger.isTraceEnabled()) {
				logger.trace("Adding header on response; name=" + name + ", value=" + value);
			}
			response.addHeader(name, value);
		}

		// always add any headers that have been set programatically.
		for (Enumeration e = addHeaders.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			String value = addHeaders.getProperty(name);
			if (logger.isTraceEnabled()) {
				logger.trace("Adding header on response; name=" + name + ", value=" + value);
			}
			response.addHeader(name, value);
		}

		// always set any headers that have been set programatically.
		for (Enumeration e = setHeaders.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			String value = setHeaders.getProperty(name);
			if (logger.isTraceEnabled()) {
				logger.trace("Setting header on response; name=" + name + ", value=" + value);
			}
			// setHeader replaces every value added above under the same name, so an entry in
			// setHeaders wins over init-params and addHeaders.
			response.setHeader(name, value);
		}

		chain.doFilter(request, response);
	}

	public void destroy() {
		super.destroy();
		logger.info("Destroying...");
	}

	public void init(FilterConfig c) throws ServletException {
		super.init(c);
		logger.info("Initializing...");

		// Every init-param becomes a header, with no filtering by name.
		if (useInitParamsAsHeaders) {
			for (Enumeration e = c.getInitParameterNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				String value = c.getInitParameter(name);
				logger.debug("Saving header; name=" + name + ", value=" + value);
				initParameters.setProperty(name, value);
			}
		}
		if (ieCompabilityMode) {
			// Stored in addHeaders, so it goes out through addHeader on every filtered response.
			addHeaders.setProperty("X-UA-Compatible", "IE=EmulateIE7");
		}
	}
}
