/*
 * Runs on every request that reaches it, copying the forwarding-context attribute into
 * ApplicationBaseUrl and then passing the request on unchanged. When the attribute is absent
 * nothing is reset, so the base URL keeps whatever value it held before.
 */
package com.ralnoro.analytics.factoryminer.services.servlet;

import com.ralnoro.commons.rest.links.ApplicationBaseUrl;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * This filter takes the forwarding context attribute of a forwarded servlet
 * request and, when it is present, sets it as the application base URL.
 */
@Service("forwardedRequestLinkFilter")
public class ForwardedRequestLinkFilter implements Filter {

	private static final Logger logger = Logger.getLogger(ForwardedRequestLinkFilter.class);

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		// The attribute is expected to hold a String; the cast fails for any other type.
		String forwardingContext = (String) servletRequest.getAttribute("__ForwardingContext");
		if (forwardingContext != null) {
			ApplicationBaseUrl.setUrl(forwardingContext);
		}
		logger.debug("Base URL=" + ApplicationBaseUrl.getUrl());
		// The chain always continues, whether or not the URL was set.
		filterChain.doFilter(servletRequest, servletResponse);
	}

	/**
	 * No setup or cleanup is needed, so init and destroy do nothing.
	 */
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void destroy() {
	}
}
