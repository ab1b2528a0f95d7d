package com.ralnoro.analytics.eminer.components;

/**
 * Gives the property-sheet rule (listener) of the object whose properties a sheet shows.
 */
public interface PropertySheetRuleProvider {

	/**
	 * @return the rule for the sheet's model (made on demand)
	 */
	public PropertySheetListener getPropertySheetRule(PropertySheetModel psModel);

	/**
	 * @return the rule made last, or null
	 */
	public PropertySheetListener getPropertySheetRule();
}
