/*
 * Starts the web host with 0 as its port, reads the actual port back from getPort and calls the
 * registerTable end point for one table and library. It checks for a 200 status and a JSON body
 * whose registeredInfo array starts with "0". The host is stopped in finally even when an
 * assertion fails.
 */
package com.ralnoro.bicommon.admin.services.server.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmCoreWebHost;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

/** The administration services' table registration end point, in the CRM core web host. */
class LASRAdministratorServiceTest {

	@Test
	void registerTableAnswersTheServiceReturnCodes() throws Exception {
		// The webapp folder is a relative path, so the test has to run from the folder that holds
		// 020_ralnoro.
		CrmCoreWebHost host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
		host.start();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort()
					+ "/admin/tables/registerTable?table=CARS&library=LASRLIB").openConnection();
			assertEquals(200, c.getResponseCode());
			// The "\\A" delimiter makes the scanner return the whole body as one token.
			String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
			assertTrue(body.contains("\"registeredInfo\":[\"0\""), body);
		} finally {
			host.stop();
		}
	}
}
