/*
 * Each test starts a CrmIntegrationRestHost on an ephemeral port and points crm.core.remoting.url
 * at a port with no listener, then drives the host over HttpURLConnection. The first test reads
 * the collection links at /campaigns/. It then expects a DELETE to fail with 401, naming the
 * SecurityManager endpoint under that URL. The second test expects a PATCH carried over POST to be
 * answered 400. Both tests stop the host and clear the system property in finally, so later tests
 * in the same JVM start without it.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmIntegrationRestHost;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

/**
 * The campaigns resource in the REST host: its entry links, and a campaign's delete, which signs in
 * through the mid tier's security manager (not answering here, a free port): 401.
 */
class CampaignControllerTest {

	/**
	 * Reads the whole stream as one token, because the \A delimiter matches only at the start of
	 * input. On an empty body next() throws NoSuchElementException.
	 */
	private static String body(InputStream in) {
		try (Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	void theLinksAndTheDeleteUpToTheSignIn() throws Exception {
		int port;
		// Opening and closing a ServerSocket on port 0 yields a port that nothing listens on, so
		// the host's sign-in call to the remoting URL fails to connect.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		System.setProperty("crm.core.remoting.url", "http://127.0.0.1:" + port + "/core/remoting");
		CrmIntegrationRestHost host = new CrmIntegrationRestHost(0);
		host.start();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/campaigns/").openConnection();
			c.setRequestProperty("Accept", "application/vnd.sas.collection+json");
			assertEquals(200, c.getResponseCode());
			String links = body(c.getInputStream());
			assertTrue(links.contains("\"rel\":\"get-projects\"") && links.contains("\"href\":\"/artifacts\""), links);

			HttpURLConnection d = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/campaigns/bc1/c1").openConnection();
			d.setRequestMethod("DELETE");
			d.setRequestProperty("Accept", "application/json");
			assertEquals(401, d.getResponseCode());
			String refusal = body(d.getErrorStream());
			assertTrue(refusal.contains("/core/remoting/SecurityManager]"), refusal);
		} finally {
			host.stop();
			System.clearProperty("crm.core.remoting.url");
		}
	}

	@Test
	void anUnsupportedPatchIsRefusedBeforeTheSignIn() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		System.setProperty("crm.core.remoting.url", "http://127.0.0.1:" + port + "/core/remoting");
		CrmIntegrationRestHost host = new CrmIntegrationRestHost(0);
		host.start();
		try {
			// The _httpMethod query parameter carries PATCH over a POST. A remove on this path is
			// answered 400 rather than the sign-in's 401, which shows that the refusal comes
			// first.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/campaigns/bc1/c1?_httpMethod=PATCH").openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.setRequestProperty("Accept", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write("{\"patches\":[{\"op\":\"remove\",\"path\":\"/campaign/flow/cellsDynamicWhenRefdByLink\"}]}".getBytes(StandardCharsets.UTF_8));
			}
			assertEquals(400, c.getResponseCode());
		} finally {
			host.stop();
			System.clearProperty("crm.core.remoting.url");
		}
	}
}
