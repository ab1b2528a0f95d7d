/*
 * Starts an in-process CCS web host on port 0, reads the bound port back through getPort, and
 * drives its bridges REST resource over HTTP. The call helper sends one request with an optional
 * JSON body, requires status 200 and returns the response text. Each test issues its calls in
 * sequence and stops the host in finally, so the server is shut down even when an assertion fails.
 */
package com.ralnoro.analytics.crm.ccs.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CcsWebHost;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** A campaign's event stream bridge created, read and removed through the REST controller. */
class BridgeRESTControllerTest {

	private static String call(String method, String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// getResponseCode sends the request. The status is checked before reading because
		// HttpURLConnection's getInputStream throws on error statuses.
		assertEquals(200, c.getResponseCode(), method + " " + url);
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	void aBridgeOfACampaign() throws Exception {
		System.setProperty("ccs.start.retries", "1");
		CcsWebHost host = new CcsWebHost(0);
		host.start();
		try {
			String bridges = "http://127.0.0.1:" + host.getPort() + "/ccs/rest/bridges";
			call("POST", bridges, "{\"campaignId\":\"C1\",\"eventName\":\"offers\",\"publisher\":{\"espURL\":\"dfESP://127.0.0.1:5555\",\"projectName\":\"p\",\"queryName\":\"q\",\"name\":\"out\"}}");
			// The listing maps each campaign id to a number, so after one POST it holds only C1
			// with 0.
			assertEquals("{\"C1\":0}", call("GET", bridges, null));
			String bridge = call("GET", bridges + "/C1", null);
			assertTrue(bridge.contains("\"eventName\":\"offers\"") && bridge.contains("\"name\":\"out\""), bridge);
			call("DELETE", bridges + "/C1", null);
			// After the DELETE the listing is an empty JSON object, so removal leaves no entry
			// behind.
			assertEquals("{}", call("GET", bridges, null));
		} finally {
			host.stop();
		}
	}

	@Test
	void activatingAnUnknownCampaignAnswersAndStartsNoBridge() throws Exception {
		System.setProperty("ccs.start.retries", "1");
		CcsWebHost host = new CcsWebHost(0);
		host.start();
		try {
			String bridges = "http://127.0.0.1:" + host.getPort() + "/ccs/rest/bridges";
			// Campaign ids go in a JSON array body and the status goes in the query. The call must
			// still answer 200 even though C9 was never created.
			call("PUT", bridges + "?status=active", "[\"C9\"]");
			String statuses = call("GET", bridges, null);
			// C9's absence from the listing shows that activation created no bridge for it.
			assertFalse(statuses.contains("C9"), statuses);
		} finally {
			host.stop();
		}
	}
}
