package com.ralnoro.framework.webapp.servlet;

import com.ralnoro.framework.webapp.holders.RequestHolder;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * This filter populates the RequestHolder with the full request object.
 * Subclasses override onClear and onDoFilter to populate/clear additional
 * ThreadLocal objects.
 * 
 */
public class ContextFilter extends OncePerRequestFilter implements Filter {

	/**
	 * Creates a new instance of ContextFilter
	 */
	public ContextFilter() {
	}

	public void init(FilterConfig config) throws ServletException {
		super.init(config);
	}

	public void destroy() {
	}

	/**
	 * Provides an implementation template for doFilter. Subclasses can override
	 * onClear/onDoFilter to populate the stack.
	 */
	protected void onDoFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
					ServletException {
		// The finally clears the holders even when the chain throws, so a pooled thread never
		// carries this request into the next one.
		try {
			// set ALL the stuff. if you only want the request, call setRequest directly
			// (but if you want access to the request-holder within other ThreadLocal holders,
			// you'd like to set it first here
			RequestHolder.setRequest(request);
			chain.doFilter(request, response);
		} finally {
			clear();
		}
	}

	/**
	 * Final so subclasses can't skip clearing RequestHolder; they hook in through onClear, which
	 * runs after it.
	 */
	protected final void clear() {
		// here, in the actual stuff, clear our stuff and then call the implementation
		RequestHolder.clear();
		onClear();
	}

	/**
	 * Used to clean up the stack after us. Does nothing by default.
	 */
	protected void onClear() {

	}
}
