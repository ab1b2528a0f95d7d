package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.common.rule.Rule;

/**
 * A node's item of the rules tree. Its text is the SAS code that the node opens: for a rule
 * <code>IF AGE &gt;= 30 THEN DO;</code> (expression type 1) or <code>ELSE IF AGE &gt;= 30 THEN DO;</code>
 * (type 2), for an outcome its value and for the rule set "RuleSet".
 */
public class RuleItemImpl implements RuleItem {

	public static final String RULESET = "RuleSet";

	private final Object _id;
	private final boolean _ruleSet;
	private Object _parentId;
	private Object _data;
	private int _expressionType = 1;

	/**
	 * @param id the node's id
	 * @param ruleSet true for the root item that stands for the whole rule set
	 */
	public RuleItemImpl(Object id, boolean ruleSet) {
		_id = id;
		_ruleSet = ruleSet;
	}

	public Object getId() {
		return _id;
	}

	public boolean isRuleSet() {
		return _ruleSet;
	}

	public Object getParentId() {
		return _parentId;
	}

	public void setParentId(Object parentId) {
		_parentId = parentId;
	}

	public Object getData() {
		return _data;
	}

	public void setData(Object data) {
		_data = data;
	}

	public int getExpressionType() {
		return _expressionType;
	}

	public void setExpressionType(int type) {
		_expressionType = type;
	}

	@Override
	public String toString() {
		if (_ruleSet) {
			return RULESET;
		}
		if (_data instanceof Rule) {
			return (_expressionType == 2 ? "ELSE IF " : "IF ") + ((Rule) _data).getCondition() + " THEN DO;\n";
		}
		return String.valueOf(_data);
	}
}
