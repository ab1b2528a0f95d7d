/*
 * Defines the logical connectives "and" and "or" as fixed instances that pair a stored value with
 * a localized label. SQLExpressionModel passes COND_LIST to its tree and uses AND as the default.
 */
package com.ralnoro.analytics.crm.app.multiselect;

import com.ralnoro.analytics.crm.app.AppResources;

/**
 * This class represents a logical operator like "and" or "or".
 */
public class LogicCondition {

	public static final LogicCondition AND = new LogicCondition("and", AppResources.getResource("LogicCondition.and.txt") );
	public static final LogicCondition OR = new LogicCondition("or", AppResources.getResource("LogicCondition.or.txt"));

	public static final LogicCondition[] COND_LIST = {
		AND, OR
	};

	private String _value;
	private String _label;

	/**
	 * The constructor is private, so AND and OR are the only instances.
	 */
	private LogicCondition(String value, String label) {
		this._value = value;
		this._label = label;
	}

	public String getValue() {
		return _value;
	}

	public String getLabel() {
		return _label;
	}

	/**
	 * The label is returned so that list widgets show the localized text.
	 */
	public String toString() {
		return getLabel();
	}
}
