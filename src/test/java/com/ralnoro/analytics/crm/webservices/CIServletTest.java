package com.ralnoro.analytics.crm.webservices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/** The marketing web service servlet: started as its container starts it, it answers each action in XML. */
class CIServletTest {

	@Test
	void anUnknownActionIsAnsweredWithTheGeneralError() throws Exception {
		CIServlet servlet = new CIServlet();
		servlet.init(new MockServletConfig("CIServlet"));
		try {
			MockHttpServletRequest request = new MockHttpServletRequest("GET", "/CIServlet");
			request.addParameter("action", "nosuchaction");
			MockHttpServletResponse response = new MockHttpServletResponse();
			servlet.service(request, response);
			assertEquals("text/xml", response.getContentType());
			String answer = response.getContentAsString();
			assertTrue(answer.startsWith("<?xml version='1.0' encoding='utf-8'?>"), answer);
			assertTrue(answer.contains("<error>") && answer.contains("An error has occurred."), answer);
		} finally {
			servlet.destroy();
		}
	}
}
