package com.ralnoro.analytics.eminer.visuals.common.rule;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

/**
 * A condition of the rules builder on one variable (variable, operator, value) and the outcome
 * that it leads to.
 */
public interface Rule {

	Variable getVariable();

	void setVariable(Variable variable);

	String getOperator();

	void setOperator(String operator);

	OutcomeImpl getOutcome();

	void setOutcome(OutcomeImpl outcome);

	/**
	 * The SAS condition of the rule, e.g. <code>AGE &gt;= 30</code>.
	 */
	String getCondition();
}
