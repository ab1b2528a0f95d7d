/*
 * Groups, for one model id, the points that break stability tests and a list of aggregate
 * violation records.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.List;

public class StabilityMonitoringRuleViolationInfoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so an unset id reads as 0 rather than null, unlike the Integer model ids in
	 * the association and score types.
	 */
	private int modelId;

	/**
	 * Both lists start null and are stored and returned by reference.
	 */
	private List<StabilityMonitoringRuleViolationPoint> ruleViolationPoints;

	private List<StabilityMonitoringRuleViolationAggregateDTO> ruleViolationAggregate;

	public List<StabilityMonitoringRuleViolationPoint> getRuleViolationPoints() {
		return ruleViolationPoints;
	}

	public void setRuleViolationPoints(List<StabilityMonitoringRuleViolationPoint> ruleViolationPoints) {
		this.ruleViolationPoints = ruleViolationPoints;
	}

	public List<StabilityMonitoringRuleViolationAggregateDTO> getRuleViolationAggregate() {
		return ruleViolationAggregate;
	}

	public void setRuleViolationAggregate(List<StabilityMonitoringRuleViolationAggregateDTO> ruleViolationAggregate) {
		this.ruleViolationAggregate = ruleViolationAggregate;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
}
