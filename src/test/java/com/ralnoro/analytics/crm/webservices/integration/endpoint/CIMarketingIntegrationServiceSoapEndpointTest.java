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
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

/**
 * The marketing integration web service as the CRM core's host publishes it (the host in a process of its own, on a
 * free port, its clients' remoting at itself): a SOAP request with a WS-Security UsernameToken passes 004's
 * interceptor and the sign-in, and 004's MarketingIntegrationService signs on at the core with that user.
 */
class CIMarketingIntegrationServiceSoapEndpointTest {

	private static final String NS = "http://www.ralnoro.com/xml/schema/mamomintegration";

	@Test
	void aRequestWithAUsernameTokenSignsOnAtTheCore() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		File log = new File(System.getProperty("java.io.tmpdir"), "marketing-integration-" + port + ".log");
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process host = new ProcessBuilder(java, "-Dcrm.core.remoting.url=http://127.0.0.1:" + port + "/remoting", "-cp",
				System.getProperty("java.class.path"), CrmCoreWebHost.class.getName(), String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(log).start();
		try {
			String answer = post(port, "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Header>"
					+ "<wsse:Security s:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"
					+ "<wsse:UsernameToken><wsse:Username>sasdemo</wsse:Username><wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/"
					+ "oasis-200401-wss-username-token-profile-1.0#PasswordText\">pw</wsse:Password></wsse:UsernameToken></wsse:Security>"
					+ "</s:Header><s:Body><m:listBusinessContexts xmlns:m=\"" + NS + "\"/></s:Body></s:Envelope>");
			// the service's own fault (the core refuses the user's session here), not the interceptor's
			assertTrue(answer.startsWith("500") && answer.contains("Server") && answer.contains("MarketingExceptionHolder"), answer);
			String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
			assertTrue(out.contains("SecurityManagerInterface.getMAUser") && !out.contains("A user name and password are required"),
					out.substring(Math.max(0, out.length() - 4000)));
		} finally {
			host.destroyForcibly().waitFor();
		}
	}

	private static String post(int port, String envelope) throws Exception {
		for (int i = 0; ; i++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/services/CIMarketingIntegrationService").openConnection();
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				c.setRequestProperty("SOAPAction", "\"\"");
				try (OutputStream out = c.getOutputStream()) {
					out.write(envelope.getBytes(StandardCharsets.UTF_8));
				}
				int status = c.getResponseCode();
				try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
					return status + " " + s.useDelimiter("\\A").next();
				}
			} catch (java.net.ConnectException e) {
				if (i == 240) throw e;
				Thread.sleep(500);
			}
		}
	}
}
