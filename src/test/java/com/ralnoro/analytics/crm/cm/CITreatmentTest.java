/*
 * Checks that a treatment differing from the stored copy only by an added contact rule is not
 * equivalent to it. The shared static attachment service is replaced for the test and restored in
 * finally, so later tests see the original.
 */
package com.ralnoro.analytics.crm.cm;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.attachment.AttachmentInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Deciding whether a treatment in memory differs from the stored one, so that it must be saved. */
class CITreatmentTest {

	@Test
	void contactRulesAddedToATreatmentStoredWithoutRulesCountAsAChange() {
		AttachmentInterface saved = WebAppContext.attachmentService;
		// A dynamic proxy whose handler returns null for every call stands in for the service, so
		// isEquivalent can run without a real one.
		WebAppContext.attachmentService = (AttachmentInterface) Proxy.newProxyInstance(
				AttachmentInterface.class.getClassLoader(), new Class<?>[] { AttachmentInterface.class },
				(proxy, method, args) -> null);
		try {
			TreatmentDO stored = new TreatmentDO("t1");
			stored.setName("Offer");
			TreatmentDO edited = new TreatmentDO("t1");
			edited.setName("Offer");
			List<ContactRuleDO> rules = new ArrayList<ContactRuleDO>();
			rules.add(new ContactRuleDO("r1"));
			edited.setContactRules(rules);

			// The edited treatment is passed first and the stored one second.
			assertFalse(new CITreatment().isEquivalent(edited, stored));
		} finally {
			WebAppContext.attachmentService = saved;
		}
	}
}
