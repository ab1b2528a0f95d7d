/*
 * Wraps a list of concise rule flows with a version number; version is a primitive long, so it
 * reads 0 until set, while the list stays null.
 */
package com.ralnoro.analytics.crm.brm.model.rules;

import java.util.List;

// BRM Rule Flows object
public class RuleFlows {
	
	private long version;
	private List<RuleFlowConcise> ruleflows;
	
	public List<RuleFlowConcise> getRuleflows() {
		return ruleflows;
	}
	public void setRuleflows(List<RuleFlowConcise> ruleflows) {
		this.ruleflows = ruleflows;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

}
