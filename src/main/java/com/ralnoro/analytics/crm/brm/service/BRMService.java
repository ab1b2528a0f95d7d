/*
 * Declares lookups of decision rule flows, each taking a SID: a concise list, one full flow by id,
 * and the generated code for a flow.
 */
package com.ralnoro.analytics.crm.brm.service;

import com.ralnoro.analytics.crm.brm.model.DecisionRuleFlow;
import com.ralnoro.analytics.crm.brm.model.DecisionRuleFlowConcise;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

public interface BRMService {
	/**
	 * These are setting names, not values: one URL, user and password key for BRM and the same
	 * three for BDM.
	 */
	public static final String BRM_WEB_SERVICE_OVERRIDE_URL = "BRMWebServiceURL";
	public static final String BRM_WEB_SERVICE_OVERRIDE_USER = "BRMWebServiceURLUser";
	public static final String BRM_WEB_SERVICE_OVERRIDE_PW = "BRMWebServiceURLPW";
	public static final String BDM_WEB_SERVICE_OVERRIDE_URL	= "BDMWebServiceURL";
	public static final String BDM_WEB_SERVICE_OVERRIDE_USER = "BDMWebServiceURLUser";
	public static final String BDM_WEB_SERVICE_OVERRIDE_PW = "BDMWebServiceURLPW";

	public List<DecisionRuleFlowConcise> getDecisionRuleFlowConciseList(SID sid) throws ApplicationException;
	public DecisionRuleFlow getDecisionRuleFlow(SID sid, String id) throws ApplicationException;
	/**
	 * Returns the code as a single string.
	 */
	public String getDecisionRuleDS2Code(SID sid, String ruleFlowId) throws ApplicationException;
}
