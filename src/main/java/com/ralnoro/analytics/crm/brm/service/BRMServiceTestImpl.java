/*
 * Implements BRMService without contacting any service; every method returns null.
 */
package com.ralnoro.analytics.crm.brm.service;

import com.ralnoro.analytics.crm.brm.model.DecisionRuleFlow;
import com.ralnoro.analytics.crm.brm.model.DecisionRuleFlowConcise;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

public class BRMServiceTestImpl implements BRMService {

	@Override
	public List <DecisionRuleFlowConcise> getDecisionRuleFlowConciseList(SID sid) throws ApplicationException {
		// Null rather than an empty list, so callers that iterate the result must check for null
		// first.
		return null;
	}

	@Override
	public DecisionRuleFlow getDecisionRuleFlow(SID sid, String id) throws ApplicationException {
		return null;
	}

	@Override
	public String getDecisionRuleDS2Code(SID sid, String id) throws ApplicationException {
		return null;
	}

}
