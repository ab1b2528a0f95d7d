package com.ralnoro.analytics.crm.webservices.integration.endpoint;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmCoreWebHost;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The marketing integration web service as the CRM core's host publishes it: a SOAP request through Spring-WS to 040's
 * endpoint and 004's MarketingIntegrationService; the core's remoting services do not answer here (a free port).
 */
class CIMarketingIntegrationServiceSoapEndpointTest {

	private static final String NS = "http://www.ralnoro.com/xml/schema/mamomintegration";
	private static CrmCoreWebHost host;

	@BeforeAll
	static void start() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		System.setProperty("crm.core.remoting.url", "http://127.0.0.1:" + port + "/core/remoting");
		host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
		host.start();
	}

	@AfterAll
	static void stop() throws Exception {
		host.stop();
		System.clearProperty("crm.core.remoting.url");
	}

	@Test
	void listingBusinessContextsWithoutASignInIsRefused() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/services/CIMarketingIntegrationService").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		c.setRequestProperty("SOAPAction", "\"\"");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><m:listBusinessContexts xmlns:m=\""
					+ NS + "\"/></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
		}
		int status = c.getResponseCode();
		String answer;
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
			answer = s.useDelimiter("\\A").next();
		}
		assertTrue(status == 500 && answer.contains("Fault") && answer.contains("MarketingExceptionHolder"), status + " " + answer);
	}
}
