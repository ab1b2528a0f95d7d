package com.ralnoro.analytics.factoryminer.rest.controller.exception;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Implementation of a filter that adds the error media type to the Accept header
 * of each request.
 *
 */
public class ErrorFilter implements Filter 
{
	/**
	 * Constant for the Accept key string.
	 */
	final static String ACCEPT = "Accept";
	
	/*
	 * (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	@Override
	public void destroy() {
		
	}

	/*
	 * (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		// This cast assumes HTTP requests; any other request type throws ClassCastException.
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		
		MutableHttpServletRequest mutableRequest = new MutableHttpServletRequest(httpRequest);
		
		String accept = httpRequest.getHeader(ACCEPT);
		
		// With no Accept header, the error type becomes the only acceptable type.
		if (accept == null) 
		{
			accept = "application/vnd.sas.error+json";
		}
		else if (!accept.contains("application/vnd.sas.error+json")) 
		{
			// The contains check keeps the type from being added twice. "text/html" becomes
			// "text/html, application/vnd.sas.error+json".
			accept = accept + ", " + "application/vnd.sas.error+json";
		}
		
		mutableRequest.putHeader(ACCEPT, accept);
		
		// The wrapper is passed on instead of the original request, so later filters and handlers
		// see the changed Accept header.
		chain.doFilter(mutableRequest, response);
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

	}

}
