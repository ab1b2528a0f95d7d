package com.ralnoro.analytics.crm.ccs.webservices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CcsWebHost;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;

/**
 * The common services' facade servlets on their host: the CH bulk update reaches the CH update web service through its
 * Axis client and answers its refusal (the services' health check) in XML; a status without a ticket is refused; the
 * admin facade's environment change needs the common environment, which is not started.
 */
class CICommonServiceFacadeServletTest {

	@Test
	void facadesOnTheHost() throws Exception {
		System.setProperty("StandAloneLog", "true");
		CcsWebHost host = new CcsWebHost(0);
		host.start();
		try {
			String base = "http://127.0.0.1:" + host.getPort() + "/ccs/";
			String ch = post(base + "CHBulkUpdate", "BULK_UPD_XMLMAP_LOCATION=file:/tmp/m.map&BULK_UPD_DATA_LOCATION=file:/tmp/d.xml&U=sasdemo&P=pw", 200);
			assertTrue(ch.contains("<CHUPDATE><ERROR>Could not invoke operation CHUpdate#doBulkUpdate"), ch);
			String status = post(base + "Status", "U=sasdemo&P=pw", 200);
			assertTrue(status.contains("<STATUS><ERROR>No ticket is passed</ERROR></STATUS>"), status);
			String admin = post(base + "Admin", "cmd=ENV&MADEBUG=N", 500);
			assertTrue(admin.contains("CICommon environment is not yet ready"), admin);
		} finally {
			host.stop();
		}
	}

	private static String post(String url, String form, int expected) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(expected, c.getResponseCode());
		try (InputStream in = expected < 400 ? c.getInputStream() : c.getErrorStream()) {
			return IOUtils.toString(in, StandardCharsets.UTF_8);
		}
	}
}
