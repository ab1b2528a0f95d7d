package com.ralnoro.analytics.crm.ccs.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CcsWebHost;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The Diagnostics web service, asked through its Axis client and through its facade servlet. */
class DiagnosticsFacadeTest {

	@Test
	void theHealthOfTheServices() throws Exception {
		System.setProperty("StandAloneLog", "true");
		CcsWebHost host = new CcsWebHost(0);
		host.start();
		try {
			String url = "http://127.0.0.1:" + host.getPort();
			assertEquals("All web services and resources are in healthy state.", new DiagnosticsFacade(url).talkToMeBaby(url));
			try (InputStream in = new URL(url + "/ccs/diagnostics").openStream()) {
				String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(answer.contains("<Diagnostics><Message>All web services and resources are in healthy state.</Message>"), answer);
			}
		} finally {
			host.stop();
		}
	}
}
