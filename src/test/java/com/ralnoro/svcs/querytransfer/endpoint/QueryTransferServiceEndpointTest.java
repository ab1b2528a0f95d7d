/*
 * Starts the query transfer service's host on a free port and posts SOAP envelopes to its
 * QueryTransferService URL, checking the answers to echo, protocol negotiation and prompt fetch.
 * The core remoting URL points at a port that was free when probed, so the sign-in inside a fetch
 * fails. One test instead runs a separate host process with its own services and checks that
 * process's log. post wraps a payload in a SOAP 1.1 envelope, checks the status code and returns
 * the whole response body.
 */
package com.ralnoro.svcs.querytransfer.endpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmCoreWebHost;
import com.ralnoro.appserver.HostProcess;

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
 * The query transfer web service as the CRM core's host publishes it: SOAP requests through Spring-WS to the
 * endpoint and 004's QueryTransferServiceImpl; the core's remoting services (its version, its sign-in) do not answer
 * here (a free port).
 */
class QueryTransferServiceEndpointTest {

	private static final String NS = "http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer";
	private static CrmCoreWebHost host;

	@BeforeAll
	static void start() throws Exception {
		// Opens and closes a socket on port 0 to learn a free port; nothing listens there
		// afterwards, so the core's remoting services do not answer.
		int port;
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		// Set before the host starts so the host uses this URL for remoting; stop clears it.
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
	void echoAnswersTheString() throws Exception {
		String answer = post(host.getPort(), 200, "<q:EchoStringInput xmlns:q=\"" + NS + "\"><q:string>hello</q:string></q:EchoStringInput>");
		assertTrue(answer.contains("EchoStringOutput") && answer.contains(">hello<"), answer);
	}

	@Test
	void negotiateProtocolAcceptsVersionOneOnly() throws Exception {
		// Versions 2 and 1 are offered and the answer must pick 1; when 2 is offered alone, the
		// answer is -1 with an error message.
		String one = post(host.getPort(), 200, "<q:NegotiateProtocolInput xmlns:q=\"" + NS + "\"><q:locale>en</q:locale><q:version>2</q:version><q:version>1</q:version></q:NegotiateProtocolInput>");
		assertTrue(one.contains(">1<") && one.contains("SUCCESS") && one.contains("CI Unknown Version"), one);
		String none = post(host.getPort(), 200, "<q:NegotiateProtocolInput xmlns:q=\"" + NS + "\"><q:locale>en</q:locale><q:version>2</q:version></q:NegotiateProtocolInput>");
		assertTrue(none.contains(">-1<") && none.contains("No supported protocol versions"), none);
	}

	/**
	 * A fetch that carries credentials and a business context attribute, so it gets past the
	 * context check and reaches the sign-in.
	 */
	private static final String FETCH = "<q:FetchPromptInput xmlns:q=\"" + NS + "\"><q:locale>en</q:locale>"
			+ "<q:authInfo><q:userID>sasdemo</q:userID><q:password>p</q:password></q:authInfo>"
			+ "<q:IMapExtAttributes><q:mapAttributes><entry><key>CIBusinessContext</key><value>bc</value></entry></q:mapAttributes></q:IMapExtAttributes>"
			+ "</q:FetchPromptInput>";

	@Test
	void aSignInThatTheCoreDoesNotTakeIsRefused() throws Exception {
		String refused = post(host.getPort(), 200, FETCH);
		assertTrue(refused.contains("FAILURE_AUTH") && refused.contains("Bad credentials"), refused);
	}

	/** On the core host with its own services (its own JVM), the user signs on through the logon helper; the licence check refuses. */
	@Test
	void aFetchSignsOnAtTheCoreAndStopsAtTheLicenceCheck() throws Exception {
		// try-with-resources closes the separate host process even when an assertion fails.
		try (HostProcess core = new HostProcess(CrmCoreWebHost.class)) {
			assertTrue(post(core.port, 200, FETCH).contains("FAILURE_AUTH"));
			String log = core.logWith("Set init error");
			assertTrue(log.contains("Creating session for loginId=sasdemo") && log.contains("Set init error"), log);
		}
	}

	@Test
	void aFetchWithoutBusinessContextAnswersTheErrorPrompt() throws Exception {
		// Without authInfo or a business context, the service answers SUCCESS with an error prompt
		// rather than a SOAP fault.
		String prompt = post(host.getPort(), 200, "<q:FetchPromptInput xmlns:q=\"" + NS + "\"><q:locale>en</q:locale></q:FetchPromptInput>");
		assertTrue(prompt.contains("SUCCESS") && prompt.contains("ErrorPromptConfig") && prompt.contains("INFORMATION")
				&& prompt.contains("No business context"), prompt);
	}

	private static String post(int port, int status, String payload) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/services/QueryTransferService").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		// An empty quoted SOAPAction header value, the form SOAP 1.1 over HTTP allows when no
		// action is named.
		c.setRequestProperty("SOAPAction", "\"\"");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" + payload + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(status, c.getResponseCode());
		// For statuses of 400 and above the body is on the error stream; the \A delimiter makes
		// next return the whole body as one token.
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
			return s.useDelimiter("\\A").next();
		}
	}
}
