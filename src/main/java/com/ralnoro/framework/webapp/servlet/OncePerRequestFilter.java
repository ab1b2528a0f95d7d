package com.ralnoro.framework.webapp.servlet;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanNameAware;

/**
 * Implementation template for Filters which are only meant to run once per
 * request per thread (generally used for operations such as populating thread
 * locals). Allows the semicolon-delimited list of suffixes of resources which should
 * be ignored by filters at the init-param named <b>ignored.types</b>(if no
 * types are supplied, then processing will happen regardless,but that'll mean
 * that you'd need to run through the ENTIRE pipeline on EVERY HTTP request).
 * 
 * 
 * 
 */
abstract public class OncePerRequestFilter implements Filter, BeanNameAware {
	/**
	 * Suffix of the request attribute that marks this filter as already applied. There is one
	 * attribute per filter name, so different filters don't block each other.
	 */
	private static final String ALREADY_PROCESSED = ".FILTERED";
	private static final String IGNORED_TYPES = "ignored.types";

	private FilterConfig config;
	// placeholder so that beanName will at least contain the bean name.
	private String beanName;
	TreeSet<String> ignoredTypes = new TreeSet<String>();
	private static final Logger logger = Logger.getLogger(OncePerRequestFilter.class);

	public OncePerRequestFilter() {
		super();
	}

	/**
	 * Calling it this ensures that subclasses will get this method for their
	 * inits as well (since they'll have to perform exceptional stuff).
	 * 
	 * @param c
	 * @throws javax.servlet.ServletException
	 */
	public void init(FilterConfig c) throws javax.servlet.ServletException {
		config = c;
		String types = config.getInitParameter(IGNORED_TYPES);
		setIgnoredTypes(types);
	}

	private void setIgnoredTypes(String types) {
		if (null != types) {
			// Only the whole string is trimmed, not each token, e.g. ".css; .js" gives ".css" and
			// " .js".
			StringTokenizer token = new StringTokenizer(types.trim(), ";");
			while (token.hasMoreTokens()) {
				ignoredTypes.add(token.nextToken());
			}
		}
		if (ignoredTypes.isEmpty()) {
			logger
							.info("The application's web.xml file does not contain an <init-param> named 'ignored.types'; filter processing will occur on all content.");
		}
	}

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, javax.servlet.ServletException {
		String attributeName = getAlreadyFilteredAttributeName();

		// A request attribute lives across forwards and includes of the same request, so a later
		// pass skips onDoFilter and only continues the chain.
		if ((null == req.getAttribute(attributeName)) && !shouldNotFilter(req)) {
			// Set before onDoFilter so that dispatches made from inside it already see the marker.
			req.setAttribute(attributeName, Boolean.TRUE);
			// do subclass stuff
			onDoFilter(req, resp, chain);
		} else {
			chain.doFilter(req, resp);
		}
	}

	/**
	 * Generates the attribute name is a single instance per request/thread use.
	 */
	protected String getAlreadyFilteredAttributeName() {
		// The name is the web.xml filter name, else the Spring bean name, else the class name;
		// e.g. "context" gives "context.FILTERED".
		String name = getFilterName();
		if (name == null) {
			name = getClass().getName();
		}
		return name + OncePerRequestFilter.ALREADY_PROCESSED;
	}

	/**
	 * maintains the filter name in the event that the controller is used for
	 * lookup-method support.
	 */
	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	/**
	 * Child classes override this in order to generate do whatever filtering they
	 * wish to. This is particularly useful for creating a single location where a
	 * ThreadLocal variable is created and cleared (e.g. clear the RequestHolder
	 * from the inside in a finally block)
	 * 
	 * @param request
	 * @param response
	 * @param chain
	 */
	abstract protected void onDoFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws ServletException,
					IOException;

	/**
	 * Returns the filter-name from the FilterConfig, or the bean name when no
	 * FilterConfig has been set.
	 * 
	 * @return the filter name
	 */
	protected String getFilterName() {
		return (null != config ? config.getFilterName() : beanName);
	}

	/**
	 * Indicates that a resource should not be filtered by these Filters. When
	 * this method returns true, onDoFilter is skipped and the chain simply
	 * continues.
	 * 
	 * @param request
	 * @return true if the resource should not be filtered.
	 */
	protected boolean shouldNotFilter(ServletRequest request) {
		String uri = ((HttpServletRequest) request).getRequestURI();
		boolean b = false;
		// if there's an extension, then leverage the period logic
		if (false == (b = shouldNotFilterNeedsPeriod(uri))) {
			b = shouldNotFilterNeedsSlash(uri);
		}
		return b;
	}

	private boolean shouldNotFilterNeedsPeriod(String uri) {
		int idx = uri.lastIndexOf(".");
		// No dot at all, or a dot only at index 0, means there is no suffix to skip on.
		if (idx <= 0) {
			return false;
		}
		String suffix = uri.substring(idx);
		if (ignoredTypes.contains(suffix)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean shouldNotFilterNeedsSlash(String uri) {
		int idx = uri.lastIndexOf("/");
		if (idx <= 0) {
			return false;
		}
		String suffix = uri.substring(idx);
		if (ignoredTypes.contains(suffix)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Once config is cleared, getFilterName falls back to beanName.
	 */
	public void destroy() {
		// beanName stays set
		config = null;
	}

}
