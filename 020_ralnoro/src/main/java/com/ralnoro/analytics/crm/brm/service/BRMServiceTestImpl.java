/*
 * Stub service returned by BRMServiceFactory when the BRMServiceFactory system property is "test".
 * Every method returns null, so BRMUtil finds no rule flow and no process.
 */
package com.ralnoro.analytics.crm.brm.service;

import com.ralnoro.analytics.crm.brm.model.RuleFlow;
import com.ralnoro.analytics.crm.brm.model.RuleFlowConcise;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

public class BRMServiceTestImpl implements BRMService {
	@Override
	public List<RuleFlowConcise> getRuleFlowConciseList(SID sid) throws ApplicationException {
		return null;
	}

	@Override
	public RuleFlow getRuleFlow(SID sid, long id) throws ApplicationException {
		return null;
	}

	@Override
	public String getRuleDS2Code(SID sid, long id) throws ApplicationException {
		return null;
	}
}
