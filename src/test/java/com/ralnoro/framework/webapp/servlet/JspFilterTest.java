/*
 * Checks that JspFilter, given only a default action, answers a request for a page with a redirect
 * to that action under the request's context path.
 */
package com.ralnoro.framework.webapp.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The JSP filter sends a page that is not trusted to the default action. */
class JspFilterTest {

	@Test
	void startsWithoutTrustedUrlsAndRedirectsToTheDefaultAction() throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("default.action", "home.do");
		JspFilter filter = new JspFilter();
		filter.init(config);

		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/pages/secret.jsp");
		// The request URI already holds "/app", but the redirect is built from the context path,
		// giving "/app" + "/" + "home.do".
		request.setContextPath("/app");
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(request, response, new MockFilterChain());
		assertEquals("/app/home.do", response.getRedirectedUrl());
	}
}
