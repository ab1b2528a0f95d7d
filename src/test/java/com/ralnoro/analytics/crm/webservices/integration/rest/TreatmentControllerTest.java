/*
 * Starts the REST host on an ephemeral port and sends two GETs with bad paging values through the
 * refusal helper, expecting 400 and a JSON message each time. No crm.core.remoting.url is set,
 * because both refusals come before any sign-in.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmIntegrationRestHost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

/** The treatments resource in the REST host refuses a page out of range before it signs in. */
class TreatmentControllerTest {

	/**
	 * Asserts the 400 itself and returns the error stream's whole body; the caller checks the
	 * message.
	 */
	private static String refusal(CrmIntegrationRestHost host, String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + path).openConnection();
		c.setRequestProperty("Accept", "application/json");
		assertEquals(400, c.getResponseCode());
		try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	void aNegativeStartOrAnEmptyPageIsRefused() throws Exception {
		CrmIntegrationRestHost host = new CrmIntegrationRestHost(0);
		host.start();
		try {
			String start = refusal(host, "/treatments/bc1?start=-1");
			assertTrue(start.contains("\"message\":\"Invalid start value\""), start);
			String limit = refusal(host, "/treatments?businessContextName=Retail&limit=0");
			// The limit message is matched only by its prefix, so any text that follows "Invalid
			// limit value" still passes.
			assertTrue(limit.contains("\"message\":\"Invalid limit value"), limit);
		} finally {
			host.stop();
		}
	}
}
