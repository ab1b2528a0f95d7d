/*
 * Starts the REST host on an ephemeral port and fetches the root resource as JSON. It checks that
 * the links include a treatments relation with the /treatments/{businessContextId} template. The
 * host is stopped in finally, so a failed assertion does not leave its port bound.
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

/** The integration REST API's entry point lists its resources, in the REST host. */
class RootControllerTest {

	@Test
	void theRootListsTheTreatmentsLink() throws Exception {
		CrmIntegrationRestHost host = new CrmIntegrationRestHost(0);
		host.start();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/").openConnection();
			c.setRequestProperty("Accept", "application/json");
			assertEquals(200, c.getResponseCode());
			try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
				// \A matches only at the start of input, so next() returns the whole body.
				String body = s.useDelimiter("\\A").next();
				assertTrue(body.contains("\"rel\":\"treatments\"") && body.contains("/treatments/{businessContextId}"), body);
			}
		} finally {
			host.stop();
		}
	}
}
