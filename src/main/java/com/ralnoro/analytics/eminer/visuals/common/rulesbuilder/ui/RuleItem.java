package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui;

/**
 * The user object of a node of the rules tree: its id, its parent's id, its data (a rule, an
 * outcome or the rule set) and whether its rule opens an IF (1) or an ELSE IF (2).
 */
public interface RuleItem {

	Object getId();

	Object getParentId();

	void setParentId(Object parentId);

	Object getData();

	void setData(Object data);

	int getExpressionType();

	void setExpressionType(int type);
}
