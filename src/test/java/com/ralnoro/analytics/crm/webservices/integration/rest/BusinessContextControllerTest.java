package com.ralnoro.analytics.crm.webservices.integration.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmCoreWebHost;
import com.ralnoro.appserver.CrmIntegrationRestHost;
import com.ralnoro.appserver.HostProcess;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

/**
 * The business contexts resource signs in through CIAuthenticationService and the core's default
 * configuration: the security manager is the mid tier's HTTP service, which does not answer here (a
 * free port), so the resource answers 401 with that refusal.
 */
class BusinessContextControllerTest {

	@Test
	void theSignInReachesTheMidTiersSecurityManager() throws Exception {
		// the port stays bound, not listening, so that no server (the host's included) can take it
		Socket closed = new Socket();
		closed.bind(new InetSocketAddress("127.0.0.1", 0));
		System.setProperty("crm.core.remoting.url", "http://127.0.0.1:" + closed.getLocalPort() + "/core/remoting");
		CrmIntegrationRestHost host = new CrmIntegrationRestHost(0);
		host.start();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/businessContexts").openConnection();
			c.setRequestProperty("Accept", "application/json");
			assertEquals(401, c.getResponseCode());
			try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
				String body = s.useDelimiter("\\A").next();
				assertTrue(body.contains("Could not connect to HTTP invoker remote service at [http://127.0.0.1:") && body.contains("/core/remoting/SecurityManager]"), body);
			}
		} finally {
			host.stop();
			closed.close();
			System.clearProperty("crm.core.remoting.url");
		}
	}

	/** Against the CRM core host (both hosts in JVMs of their own), the code's user signs on at the core, whose licence check refuses. */
	@Test
	void theSignInReachesTheCoresLicenceCheck() throws Exception {
		try (HostProcess core = new HostProcess(CrmCoreWebHost.class);
				HostProcess rest = new HostProcess(CrmIntegrationRestHost.class, "-Dcrm.core.remoting.url=http://127.0.0.1:" + core.port + "/remoting")) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + rest.port + "/businessContexts").openConnection();
			c.setRequestProperty("Accept", "application/json");
			assertEquals(401, c.getResponseCode());
			String log = core.logWith("Set init error");
			assertTrue(log.contains("Creating session for loginId=cidemo") && log.contains("Set init error"), log);
		}
	}

	/** The account that signs on at the core is a setting. */
	@Test
	void theSettingsAccountSignsOn() throws Exception {
		try (HostProcess core = new HostProcess(CrmCoreWebHost.class);
				HostProcess rest = new HostProcess(CrmIntegrationRestHost.class, "-Dcrm.core.remoting.url=http://127.0.0.1:" + core.port + "/remoting", "-Dcrm.integration.user=sasdemo")) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + rest.port + "/businessContexts").openConnection();
			assertEquals(401, c.getResponseCode());
			String log = core.logWith("Creating session for loginId=");
			assertTrue(log.contains("Creating session for loginId=sasdemo"), log);
		}
	}
}
