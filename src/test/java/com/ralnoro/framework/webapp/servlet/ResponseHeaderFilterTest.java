/*
 * Starts the CRM core web host on a free port, fetches its welcome page and checks that the answer
 * carries the X-UA-Compatible header with the expected value.
 */
package com.ralnoro.framework.webapp.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.appserver.CrmCoreWebHost;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.jupiter.api.Test;

/** The response header filter of the CRM core web host puts its header on a page's answer. */
class ResponseHeaderFilterTest {

	@Test
	void aPageCarriesTheCompatibilityHeader() throws Exception {
		// The two OAuth consumer properties are set before the host starts and never cleared, so
		// they stay in place for the rest of the JVM.
		System.setProperty("twitter4j.oauth.consumerKey", "test-key");
		System.setProperty("twitter4j.oauth.consumerSecret", "test-secret");
		CrmCoreWebHost host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
		host.start();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/welcome.jsp").openConnection();
			assertEquals(200, c.getResponseCode());
			assertEquals("IE=EmulateIE7", c.getHeaderField("X-UA-Compatible"));
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server running.
			host.stop();
		}
	}
}
