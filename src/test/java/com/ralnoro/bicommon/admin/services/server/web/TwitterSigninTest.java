/*
 * One web host, started before all tests and stopped after them, serves every test. Each request
 * is a fresh connection that does not follow redirects, so the tests can read 302 statuses and
 * Location headers directly. The sign-in test sends the session cookie from the sign-in response
 * with the callback request, so the callback can reach what the sign-in kept in that session.
 */
package com.ralnoro.bicommon.admin.services.server.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmCoreWebHost;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Twitter channel's sign-in and callback and the framework's filters (the referer white list and the component filter too), in the CRM core web host. */
class TwitterSigninTest {

	private static CrmCoreWebHost host;

	@BeforeAll
	static void start() throws Exception {
		// The consumer key and secret are set as system properties before the host starts, so they
		// exist before any request reaches the Twitter channel.
		System.setProperty("twitter4j.oauth.consumerKey", "test-key");
		System.setProperty("twitter4j.oauth.consumerSecret", "test-secret");
		host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
		host.start();
	}

	@AfterAll
	static void stop() throws Exception {
		host.stop();
	}

	/**
	 * Only opens the connection; nothing is sent until a status or header is read, so callers can
	 * still add headers such as Referer.
	 */
	private HttpURLConnection get(String path, String cookie) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + path).openConnection();
		// Redirects are left to the test so that the 302 and its Location stay visible.
		c.setInstanceFollowRedirects(false);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		return c;
	}

	@Test
	void signinSendsToTheProviderAndADeniedCallbackBackToTheAccounts() throws Exception {
		HttpURLConnection signin = get("/signin?twitterId=ann%20b", null);
		assertEquals(302, signin.getResponseCode());
		String auth = signin.getHeaderField("Location");
		assertTrue(auth.contains("/oauth/authorize?oauth_token="), auth);
		// The id "ann%20b" arrives decoded as "ann b" and is encoded again with a plus for the
		// blank in screen_name, after force_login.
		assertTrue(auth.endsWith("&force_login=true&screen_name=ann+b"), auth);
		// Keeps only the name=value part of the Set-Cookie header, dropping attributes such as
		// Path, so it can be sent back as a Cookie header.
		String cookie = signin.getHeaderField("Set-Cookie").split(";")[0];

		HttpURLConnection callback = get("/callback?denied=yes", cookie);
		assertEquals(302, callback.getResponseCode());
		String back = callback.getHeaderField("Location");
		// Only "ann" is checked, which the id begins with in either encoding of the blank.
		assertTrue(back.contains("showAccounts=true") && back.contains("twitterId=ann"), back);
	}

	@Test
	void aRestrictedPageGoesToTheDefaultActionAndMarkupIsRefused() throws Exception {
		// A page the filters do not allow is redirected to welcome.jsp instead of being answered
		// with an error.
		HttpURLConnection page = get("/secret.jsp", null);
		assertEquals(302, page.getResponseCode());
		assertTrue(page.getHeaderField("Location").endsWith("/welcome.jsp"));
		// welcome.jsp itself is served with 200, so the redirect target does not send the browser
		// on again.
		assertEquals(200, get("/welcome.jsp", null).getResponseCode());
		// markup in the query is refused before any page sees it
		assertEquals(403, get("/welcome.jsp?q=%3Cscript%3Ex%3C/script%3E", null).getResponseCode());
	}

	@Test
	void withNoOneSignedInTheComponentFilterLetsThePageThrough() throws Exception {
		// no theme service: the component filter keeps the locations and the chain goes on
		assertEquals(200, get("/welcome.jsp?theme=default", null).getResponseCode());
	}

	@Test
	void aRefererOutsideTheWhiteListIsRefused() throws Exception {
		// Setting Referer after get still works because the connection has not been opened yet.
		HttpURLConnection listed = get("/welcome.jsp", null);
		listed.setRequestProperty("Referer", "http://localhost/app/page.html");
		assertEquals(200, listed.getResponseCode());
		HttpURLConnection other = get("/welcome.jsp", null);
		other.setRequestProperty("Referer", "http://elsewhere.invalid/page.html");
		// A referer host not on the white list fails with 500, unlike the 403 that markup in the
		// query gets.
		assertEquals(500, other.getResponseCode());
	}
}
