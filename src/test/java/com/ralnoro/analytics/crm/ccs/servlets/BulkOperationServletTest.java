package com.ralnoro.analytics.crm.ccs.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CcsWebHost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The bulk operations servlet on the common services' host: an unknown action is not found; a bulk update reaches the
 * CH update service, which refuses while the common services' tasks are not started (their health check).
 */
class BulkOperationServletTest {

	@Test
	void actionsOnTheHost() throws Exception {
		System.setProperty("StandAloneLog", "true");
		CcsWebHost host = new CcsWebHost(0);
		host.start();
		try {
			String url = "http://127.0.0.1:" + host.getPort() + "/ccs/BulkOperations?action=";
			assertEquals(404, status(url + "other"));
			assertEquals(500, status(url + "CHBulkUpdate&BULK_UPD_XMLMAP_LOCATION=file:/tmp/m.map&BULK_UPD_DATA_LOCATION=file:/tmp/d.xml"));
		} finally {
			host.stop();
		}
	}

	@Test
	void aStatusRequestWithoutTicketIsAnsweredWithAnError() throws Exception {
		System.setProperty("StandAloneLog", "true");
		CcsWebHost host = new CcsWebHost(0);
		host.start();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort()
					+ "/ccs/BulkOperations?action=status").openConnection();
			assertEquals(200, c.getResponseCode());
			try (InputStream in = c.getInputStream()) {
				String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(body.contains("<ERROR>No ticket passed</ERROR>"), body);
			}
		} finally {
			host.stop();
		}
	}

	private static int status(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		return c.getResponseCode();
	}
}
