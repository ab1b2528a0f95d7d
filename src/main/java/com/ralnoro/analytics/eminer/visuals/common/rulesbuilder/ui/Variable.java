package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui;

/**
 * A variable that a rule tests: its name, format, measurement level and role.
 */
public class Variable {

	private String _name;
	private String _format;
	private String _level;
	private String _use;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getFormat() {
		return _format;
	}

	public void setFormat(String format) {
		_format = format;
	}

	public String getLevel() {
		return _level;
	}

	public void setLevel(String level) {
		_level = level;
	}

	public String getUse() {
		return _use;
	}

	public void setUse(String use) {
		_use = use;
	}

	/**
	 * True for a variable of the interval level, which rules compare with a number; other levels
	 * are tested against a list of values.
	 */
	public boolean isIntervalType() {
		return "INTERVAL".equalsIgnoreCase(_level == null ? null : _level.trim());
	}
}
