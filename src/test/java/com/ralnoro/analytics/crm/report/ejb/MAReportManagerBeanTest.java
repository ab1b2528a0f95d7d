/*
 * Exercises report migration on MAReportManagerBean with the attachment service swapped for a
 * proxy in the static WebAppContext field and restored in finally. The first test makes reading
 * the old report fail and checks that a forced migration fails without any attachment service call
 * when an attachment with the target URL already exists. The second serves the new location from a
 * local HTTP server that accepts only one Basic credential. It checks that the migration succeeds
 * and that the process-wide default authenticator is the same object afterwards.
 */
package com.ralnoro.analytics.crm.report.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.attachment.AttachmentInterface;
import com.ralnoro.svcs.attachments.client.Attachment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Migrating old reports into campaign attachments. */
class MAReportManagerBeanTest {

	@Test
	void aForcedMigrationThatCannotReadTheOldReportKeepsTheExistingAttachment() throws Exception {
		// Every method name called on the attachment proxy is recorded, so an empty list shows
		// that none was called.
		final List<String> calls = new ArrayList<String>();
		AttachmentInterface saved = WebAppContext.attachmentService;
		WebAppContext.attachmentService = (AttachmentInterface) Proxy.newProxyInstance(
				AttachmentInterface.class.getClassLoader(), new Class<?>[] { AttachmentInterface.class },
				(proxy, method, args) -> {
					calls.add(method.getName());
					return null;
				});
		try {
			MAReportManagerBean bean = new MAReportManagerBean() {
				@Override
				public String getUrlForFileAtNewDavLocationForDocuments(SID sid, String oldUrl) {
					return "http://reports/Documents/report.html";
				}

				@Override
				public InputStream createInputStream(String urlString) throws IOException {
					throw new IOException("report server not reachable");
				}
			};
			Date generated = new Date(1000000L);
			MAReportDO report = new MAReportDO("r1");
			report.setReportName("Report");
			report.setDateGenerated(generated);
			report.setReportUrl("http://old/report.html");
			// This attachment's URL equals the overridden new-location URL and its creation date
			// equals the report's generation date, so it matches the report being migrated.
			Attachment existing = new Attachment("Report.html", "camp1", 170000L, "http://reports/Documents/report.html");
			existing.setCreatedOn(generated);

			MigrationResult result = bean.migrateReportForCampaign(new SID("s1"), "bc",
					Collections.singletonList(existing), report, "camp1", false, true);

			assertFalse(result.isSuccess());
			assertEquals(Collections.emptyList(), calls);
		} finally {
			WebAppContext.attachmentService = saved;
		}
	}

	@Test
	void aMigrationReadsTheOldReportAsItsUserAndLeavesTheProcessAuthenticatorAsItWas() throws Exception {
		HttpServer dav = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		dav.createContext("/", exchange -> {
			// Only this exact Authorization value gets a 200 with a four-byte body; any other
			// request gets a 401 with a Basic challenge, so success shows the request carried that
			// credential.
			boolean loggedOn = "Basic bWFKdW5pdDo=".equals(exchange.getRequestHeaders().getFirst("Authorization"));
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"dav\"");
			// A length of -1 tells HttpServer that the response has no body.
			exchange.sendResponseHeaders(loggedOn ? 200 : 401, loggedOn ? 4 : -1);
			exchange.getResponseBody().write(loggedOn ? "page".getBytes() : new byte[0]);
			exchange.close();
		});
		dav.start();
		AttachmentInterface saved = WebAppContext.attachmentService;
		WebAppContext.attachmentService = (AttachmentInterface) Proxy.newProxyInstance(
				AttachmentInterface.class.getClassLoader(), new Class<?>[] { AttachmentInterface.class },
				(proxy, method, args) -> Collections.emptyList());
		Authenticator processAuthenticator = new Authenticator() { };
		System.setProperty("MASession", "test");
		Authenticator.setDefault(processAuthenticator);
		try {
			MAReportManagerBean bean = new MAReportManagerBean() {
				@Override
				public String getUrlForFileAtNewDavLocationForDocuments(SID sid, String oldUrl) {
					return "http://127.0.0.1:" + dav.getAddress().getPort() + "/Documents/report.html";
				}
			};
			MAReportDO report = new MAReportDO("r1");
			report.setReportName("Report");
			report.setDateGenerated(new Date(1000000L));
			report.setReportUrl("http://old/report.html");

			List<MigrationResult> results = bean.migrateReportsForCampaign(new SID("s1"),
					Collections.singletonList(report), "camp1", true, false);

			assertTrue(results.get(0).isSuccess());
			// assertSame checks that the bean put back the very authenticator installed before the
			// call.
			assertSame(processAuthenticator, Authenticator.getDefault());
		} finally {
			// Resets the JVM-wide default authenticator so later tests do not inherit this one.
			Authenticator.setDefault(null);
			System.clearProperty("MASession");
			WebAppContext.attachmentService = saved;
			dav.stop(0);
		}
	}
}
