package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;

/**
 * RuleData is a wrapper for a map data rule identifier. Its display text is
 * the translated resource for the rule.
 */
class RuleData {
	private String _rule;

	public RuleData(String rule) {
		_rule = rule;
	}

	public String getRule() {
		return _rule;
	}

	/**
	 * Display text comes from the resource bundle. For example, rule "x" reads the key
	 * "MapDialog.mapRule.x.txt".
	 */
	public String toString() {
		String key = "MapDialog.mapRule." + _rule + ".txt";
		return AppResources.getResource(key);
	}

	/**
	 * Two instances are equal when they wrap equal rule strings.
	 */
	public boolean equals(Object obj) {
		boolean rval = false;
		if (obj instanceof RuleData) {
			rval = _rule.equals(((RuleData) obj).getRule());
		}
		return rval;
	}
}
