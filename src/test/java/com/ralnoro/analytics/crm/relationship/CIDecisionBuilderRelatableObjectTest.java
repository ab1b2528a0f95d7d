/*
 * Rebuilds a decision flow object through the factory from its domain type and an ID whose second
 * part holds the stored key, and checks that getKey returns that key unchanged.
 */
package com.ralnoro.analytics.crm.relationship;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;

import org.junit.jupiter.api.Test;

class CIDecisionBuilderRelatableObjectTest {

	@Test
	void aDecisionFlowRebuiltFromARelationshipKeepsItsStoredKey() {
		SID sid = new SID("lineage");
		CIRelatableObject flow = CIDecisionRelatableObjectFactory.getRelatableObjectFromDomainType(sid,
				CIDecisionBuilderRelatableObject.domainType, new CIRelatableObjectID("", "sas.bdm.A1/Decision"), "A1");
		assertEquals("sas.bdm.A1/Decision", flow.getKey(sid));
	}
}
