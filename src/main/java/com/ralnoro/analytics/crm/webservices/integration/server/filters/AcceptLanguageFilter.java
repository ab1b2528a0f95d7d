/*
 * Copies the locale the client prefers, as reported by the servlet request, into LocaleHolder for
 * the duration of the downstream filter chain, then clears it when the chain returns or throws.
 */
package com.ralnoro.analytics.crm.webservices.integration.server.filters;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.framework.webapp.servlet.OncePerRequestFilter;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.Logger;

public class AcceptLanguageFilter extends OncePerRequestFilter {
	// =======================================================
	// Global data
	// =======================================================
	private static final Logger log = Logger
			.getLogger(AcceptLanguageFilter.class);

	// =======================================================
	// Methods
	// =======================================================
	public AcceptLanguageFilter() {
		super();
		boolean debugme = false;
	}

	@Override
	protected void onDoFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws ServletException, IOException {
		try {

			Locale preferredLocale;

			preferredLocale = req.getLocale();
			if (null != preferredLocale) {
				if (log.isDebugEnabled())
					log.debug("Setting call locale to " + preferredLocale);
				// Set before chain.doFilter so that code further down the chain can read this
				// locale from the holder.
				LocaleHolder.set(preferredLocale);
			}
			chain.doFilter(req, resp);

		} finally {
			// Clearing in finally keeps a reused request thread from carrying this locale into a
			// later request, even when the chain fails.
			LocaleHolder.clear();
		}
	}
}
