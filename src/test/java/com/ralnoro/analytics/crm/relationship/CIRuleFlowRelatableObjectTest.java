/*
 * Checks that a rule flow object built from an ID that already ends in the flow suffix returns
 * that ID as its key, without adding the suffix a second time.
 */
package com.ralnoro.analytics.crm.relationship;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;

import org.junit.jupiter.api.Test;

class CIRuleFlowRelatableObjectTest {

	@Test
	void aRuleFlowIdThatAlreadyEndsWithTheSuffixKeepsOneSuffix() {
		SID sid = new SID("lineage");
		CIRuleFlowRelatableObject flow = new CIRuleFlowRelatableObject(sid, new CIRelatableObjectID("sas.brm.R1/RuleFlow"), "R1");
		assertEquals("sas.brm.R1/RuleFlow", flow.getKey(sid));
	}
}
