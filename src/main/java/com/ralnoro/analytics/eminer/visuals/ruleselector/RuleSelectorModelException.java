package com.ralnoro.analytics.eminer.visuals.ruleselector;

/**
 * Checked failure raised while reading the rules of the node into the rule selector's model.
 */
class RuleSelectorModelException extends Exception {
	public RuleSelectorModelException(String msg) {
		super(msg);
	}
}
