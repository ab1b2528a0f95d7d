package com.ralnoro.analytics.crm.report.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.attachment.AttachmentInterface;
import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Migrating old reports into campaign attachments. */
class MAReportManagerBeanTest {

	@Test
	void aForcedMigrationThatCannotReadTheOldReportKeepsTheExistingAttachment() throws Exception {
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
}
