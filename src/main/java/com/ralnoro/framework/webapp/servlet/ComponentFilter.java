/*
 * Points a request's component image, style and template locations at the current theme, running
 * through OncePerRequestFilter so this work happens once per request unless the URI matches an
 * ignored type. For an HTTP request, it gets the ComponentPropertyManager for that request, asks
 * ThemeHelper for the theme, and copies the theme's IMAGE, STYLE and TEMPLATE full paths into the
 * manager. Whatever happens, the request then continues down the chain.
 */
package com.ralnoro.framework.webapp.servlet;

import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.webapp.helpers.ThemeHelper;
import com.ralnoro.servlet.util.ComponentPropertyManager;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ComponentFilter extends OncePerRequestFilter {
	private static final Logger logger = Logger.getLogger(ComponentFilter.class);

	@Override
	public void init(FilterConfig config) throws ServletException {
		super.init(config);
		logger.info("Initializing... ");
	}

	@Override
	public void onDoFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
					ServletException {
		// A non-HTTP request skips the theme setup but still reaches chain.doFilter below.
		if (request instanceof HttpServletRequest) {
			HttpServletRequest req = (HttpServletRequest) request;
			ComponentPropertyManager mgr = ComponentPropertyManager.getInstance(req);
			try {
				Theme theme = ThemeHelper.getTheme(req);
				// With no theme, the manager's locations are left as they were.
				if (null != theme) {
					mgr.setImageLocation(theme.getFullPath("IMAGE"));
					mgr.setStyleLocation(theme.getFullPath("STYLE"));
					mgr.setTemplateURLLocation(theme.getFullPath("TEMPLATE"));
				}
			} catch (ThemeException te) {
				// The exception is only logged, so a failed theme lookup never stops the request
				// from reaching the rest of the chain.
				logger.warn("Unable to retrieve the theme. This is likely because noone is logged in.");

			}
		}
		// keep the chain going.
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
		logger.info("Destroying... ");
	}
}
