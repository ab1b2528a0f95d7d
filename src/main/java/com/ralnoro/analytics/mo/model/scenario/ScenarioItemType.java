/*
 * Five kinds of scenario item, with codes 0 to 4, each held as one shared instance behind a
 * private constructor. The is-methods test the stored code, and getCode exposes the raw int. No
 * method maps an int back to an instance. Unlike the other constant classes here, this one does
 * not implement Serializable.
 */
package com.ralnoro.analytics.mo.model.scenario;

public class ScenarioItemType {

	public static final int SUPPRESSION_RULE_CODE = 0;
	public static final int CONSTRAINT_CODE = 1;
	public static final int CONTACT_POLICY_CODE = 2;
	public static final int CONTACT_POLICY_BLOCKING_A_CODE = 3;
	public static final int CONTACT_POLICY_BLOCKING_B_CODE = 4;
	
	public static final ScenarioItemType SUPPRESSION_RULE = new ScenarioItemType(SUPPRESSION_RULE_CODE);
	public static final ScenarioItemType CONSTRAINT = new ScenarioItemType(CONSTRAINT_CODE);
	public static final ScenarioItemType CONTACT_POLICY = new ScenarioItemType(CONTACT_POLICY_CODE);
	public static final ScenarioItemType CONTACT_POLICY_BLOCKING_A = new ScenarioItemType(CONTACT_POLICY_BLOCKING_A_CODE);
	public static final ScenarioItemType CONTACT_POLICY_BLOCKING_B = new ScenarioItemType(CONTACT_POLICY_BLOCKING_B_CODE);
	
	/**
	 * The single field that getCode and every is-method read.
	 */
	private int code;
	
	private ScenarioItemType(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	public boolean isSuppressionRule() {
		return (code == SUPPRESSION_RULE_CODE);
	}
	
	public boolean isConstraint() {
		return (code == CONSTRAINT_CODE);
	}
	
	public boolean isContactPolicy() {
		return (code == CONTACT_POLICY_CODE);
	}

	/**
	 * The blocking A and B kinds have separate codes, so each is-method matches only its own
	 * variant.
	 */
	public boolean isContactPolicyBlockingA() {
		return (code == CONTACT_POLICY_BLOCKING_A_CODE);
	}

	public boolean isContactPolicyBlockingB() {
		return (code == CONTACT_POLICY_BLOCKING_B_CODE);
	}
}
