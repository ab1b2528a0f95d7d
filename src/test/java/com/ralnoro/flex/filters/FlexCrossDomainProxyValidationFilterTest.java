/*
 * Starts the CRM core web host once for the class on a free port and sends requests through its
 * message-broker HTTP proxy. The proxy answers 200 for an encoded destination on the host itself,
 * and 403 for another host or for an unencoded destination. A second test reads the settings that
 * the host's startup loaded.
 */
package com.ralnoro.flex.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmCoreWebHost;
import com.ralnoro.framework.config.impl.ConfigurationService;
import com.ralnoro.util.SasPasswordString;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The cross-domain proxy's filter and the framework's bootstrap, in the CRM core web host. */
class FlexCrossDomainProxyValidationFilterTest {

	private static CrmCoreWebHost host;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the host pick a free port, which getPort reads back; the webapp folder is
		// relative to the working folder.
		host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
		host.start();
	}

	@AfterAll
	static void stop() throws Exception {
		host.stop();
	}

	private int proxy(String destination) throws Exception {
		// A destination starting with a brace is sent as it stands; any other is encoded with
		// SasPasswordString first.
		String dest = destination.startsWith("{") ? destination : SasPasswordString.encode("sas002", destination);
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort()
				+ "/messagebroker/http/proxy?destUrl=" + URLEncoder.encode(dest, "UTF-8")).openConnection();
		return c.getResponseCode();
	}

	@Test
	void onlyTheRegisteredApplicationsAreReachedThroughTheProxy() throws Exception {
		assertEquals(200, proxy("http://127.0.0.1:" + host.getPort() + "/welcome.jsp"));
		// The host name is under the reserved .invalid domain, which never resolves.
		assertEquals(403, proxy("http://elsewhere.invalid:8080/data"));
		// an unencoded destination is refused too
		HttpURLConnection plain = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort()
				+ "/messagebroker/http/proxy?destUrl=http://127.0.0.1:" + host.getPort() + "/welcome.jsp").openConnection();
		assertEquals(403, plain.getResponseCode());
	}

	@Test
	void theBootstrapLoadsTheApplicationSettings() {
		// This relies on start() having run first for the class.
		assertTrue(new ConfigurationService().getSettings("CRM core").containsKey("sas.web.cdps.knownHosts"));
	}
}
