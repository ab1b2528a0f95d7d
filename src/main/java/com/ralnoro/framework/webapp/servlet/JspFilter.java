package com.ralnoro.framework.webapp.servlet;

import java.io.IOException;
import java.util.TreeSet;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Filter to cause an automatic redirect to the default action if the page
 * requested is a JSP.
 * 
 * 
 */
public class JspFilter implements Filter {
	private static final String DELIMITER = ";";
	private static final String TRUSTED_URL = "trusted.url";
	private static final String DEFAULT_ACTION = "default.action";

	private static final Logger logger = Logger.getLogger(JspFilter.class);
	/**
	 * Stores the default action.
	 */
	String defaultAction;

	/**
	 * A list of known, good JSPs that are indiscriminately accessible
	 */
	static TreeSet trustedURLs = new TreeSet<String>();

	static {
		// add the standard, unrestricted JSPs
		trustedURLs.add("index.jsp");
		trustedURLs.add("welcome.jsp");
		trustedURLs.add("about.jsp");
		trustedURLs.add("pageError.jsp");
		trustedURLs.add("pageNotFound.jsp");
		trustedURLs.add("content.jsp");
		trustedURLs.add("frames.jsp");
	}

	/**
	 * Creates a new instance of JspFilter
	 */
	public JspFilter() {
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		// store the default action
		defaultAction = filterConfig.getInitParameter(DEFAULT_ACTION);

		// get the list of trusted URLs and add them to this instance
		String urlString = filterConfig.getInitParameter(TRUSTED_URL);
		// Splits the "trusted.url" init-param on ";", e.g. "a.jsp;b.jsp" adds a.jsp and b.jsp. An
		// empty entry from ";;" is added too, and it then matches any URI ending in "/".
		if (urlString != null) {
			String urls[] = urlString.split(DELIMITER);
			for (int i = 0; i < urls.length; i++) {
				if (!trustedURLs.contains(urls[i]))
					trustedURLs.add(urls[i]);
			}
		}
	}

	// Nothing to release
	public void destroy() {
	}

	// Performs the actual filtering
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
					throws IOException, ServletException {

		// cast our interfaces out to HTTP-specific ones
		HttpServletRequest theRequest = (HttpServletRequest) request;
		HttpServletResponse theResponse = (HttpServletResponse) response;

		// find the name of the page that has been requested
		String uri = theRequest.getRequestURI();
		// Only the last path segment is compared, e.g. "/app/pages/about.jsp" gives "about.jsp".
		// getRequestURI carries no query string, and any URI containing "/tiles/" passes whatever
		// its name.
		String action = uri.substring(uri.lastIndexOf("/") + 1);

		// check if the JSP is a restricted one
		if (!trustedURLs.contains(action) && uri.indexOf("/tiles/") < 0) {
			// redirect the browser to the default action
			logger.info("JSPFilter caught: " + action);
			// allow reference to a default action that is fully qualified in the init param
			String target = defaultAction;
			if (!target.startsWith("http:") && !target.startsWith("https:") && !target.startsWith("/")) {
				// A relative default action gets the context path in front, e.g. "home.do" becomes
				// "/app/home.do". Values starting with "http:", "https:" or "/" are used as given.
				target = theRequest.getContextPath() + "/" + target;
			}
			theResponse.sendRedirect(target);
		} else {
			// let the content continue; we conform
			chain.doFilter(request, response);
		}
	}

}
