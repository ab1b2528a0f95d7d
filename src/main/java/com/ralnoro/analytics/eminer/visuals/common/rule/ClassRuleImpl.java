/*
 * The condition lists the values in parentheses as quoted SAS strings; JDBCRulesModelStore saves
 * that same quoted list and reads it back with parseValues.
 */
package com.ralnoro.analytics.eminer.visuals.common.rule;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RBUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule on a class variable, e.g. <code>REGION IN ("EAST","WEST")</code>.
 */
public class ClassRuleImpl extends AbstractRule implements ClassRule {

	private List _values = new ArrayList();

	public List getValues() {
		return _values;
	}

	public void setValues(ArrayList values) {
		// Null becomes an empty list, which gives e.g. REGION IN ().
		_values = values == null ? new ArrayList() : values;
	}

	public String getCondition() {
		return getVariable().getName() + " " + getOperator() + " (" + RBUtility.getStringRepresentation(_values) + ")";
	}
}
