/*
 * Subclasses add getCondition, which is built from the variable's name and the operator held here;
 * each field stays null until it is set.
 */
package com.ralnoro.analytics.eminer.visuals.common.rule;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

/**
 * Holds the variable, operator and outcome that every rule has.
 */
abstract class AbstractRule implements Rule {

	private Variable _variable;
	private String _operator;
	private OutcomeImpl _outcome;

	public Variable getVariable() {
		return _variable;
	}

	public void setVariable(Variable variable) {
		_variable = variable;
	}

	public String getOperator() {
		return _operator;
	}

	public void setOperator(String operator) {
		_operator = operator;
	}

	public OutcomeImpl getOutcome() {
		return _outcome;
	}

	/**
	 * A loaded rule's outcome node holds this same object, so changing its value shows in both.
	 */
	public void setOutcome(OutcomeImpl outcome) {
		_outcome = outcome;
	}
}
