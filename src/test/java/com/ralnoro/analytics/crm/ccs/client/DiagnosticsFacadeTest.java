package com.ralnoro.analytics.crm.ccs.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CcsWebHost;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The Diagnostics web service, asked through its Axis client and through its facade servlet, on the services' start. */
class DiagnosticsFacadeTest {

	@Test
	void theHealthOfTheServices() throws Exception {
		System.setProperty("StandAloneLog", "true");
		System.setProperty("ccs.start.retries", "1");
		CcsWebHost host = new CcsWebHost(0);
		host.start();
		try {
			String url = "http://127.0.0.1:" + host.getPort();
			// BootstrapServlet's start: the session manager, then the core's environment, which no core answers here.
			String message = "";
			for (int i = 0; i < 50 && !message.contains("The common environment is not available."); i++) {
				Thread.sleep(200);
				message = new DiagnosticsFacade(url).talkToMeBaby(url);
			}
			assertTrue(message.contains("The common environment is not available."), message);
			assertFalse(message.contains("session manager"), message);
			try (InputStream in = new URL(url + "/ccs/diagnostics").openStream()) {
				String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(answer.contains("<Diagnostics><Message>The common environment is not available."), answer);
			}
		} finally {
			host.stop();
		}
	}
}
