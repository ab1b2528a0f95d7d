package com.ralnoro.analytics.eminer.visuals.common.rule;

/**
 * A rule that stands for a whole rule set: its condition is given as it is. The rules tree never
 * takes it as a duplicate of another rule.
 */
public class RulesetRuleImpl extends AbstractRule {

	private String _condition;

	public RulesetRuleImpl(String condition) {
		_condition = condition;
	}

	public String getCondition() {
		return _condition;
	}
}
