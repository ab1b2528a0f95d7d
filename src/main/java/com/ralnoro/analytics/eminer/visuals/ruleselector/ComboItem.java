package com.ralnoro.analytics.eminer.visuals.ruleselector;

/**
 * An item of the rule selector's combo box: the text shown and the value it stands for.
 */
class ComboItem {
	private String displayValue;
	private String rawValue;

	ComboItem(String displayValue) {
		this.displayValue = displayValue;
		this.rawValue = displayValue;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public String getRawValue() {
		return rawValue;
	}

	public void setRawValue(String rawValue) {
		this.rawValue = rawValue;
	}

	public String toString() {
		return displayValue;
	}
}
