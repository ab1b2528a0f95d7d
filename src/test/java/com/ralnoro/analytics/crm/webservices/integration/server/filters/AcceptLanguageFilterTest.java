/*
 * Runs AcceptLanguageFilter once over a mock GET whose preferred locale is Germany. The chain
 * lambda records LocaleHolder's locale while the chain runs. The filter must set the holder before
 * it calls the chain and restore it afterwards, so that the JVM default comes back once doFilter
 * returns.
 */
package com.ralnoro.analytics.crm.webservices.integration.server.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The request's language is the call's locale while the request runs, and only then. */
class AcceptLanguageFilterTest {

	@Test
	void theRequestsLocaleHoldsForTheCallOnly() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/treatments/bc1");
		request.addPreferredLocale(Locale.GERMANY);
		AtomicReference<Locale> during = new AtomicReference<Locale>();
		AcceptLanguageFilter filter = new AcceptLanguageFilter();
		filter.init(new MockFilterConfig("acceptLanguage"));
		// The AtomicReference lets the lambda, which cannot assign a local variable, hand the
		// observed locale back to the test.
		filter.doFilter(request, new MockHttpServletResponse(), (req, resp) -> during.set(LocaleHolder.getLocale()));
		assertEquals(Locale.GERMANY, during.get());
		assertEquals(Locale.getDefault(), LocaleHolder.getLocale());
	}
}
