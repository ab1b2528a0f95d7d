/*
 * Adds an exclusion flag and a logical operator to an options table entry that holds a variable ID
 * and a value string; both are set only in the constructor and read back through getters.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.OptionsTableEntry;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.LogicalOperator;

public class DataSelectionAttributeEntry extends OptionsTableEntry {
	private boolean _exclude;
	/**
	 * Stored exactly as passed, with no null check, so callers of the getter may receive null.
	 */
	private LogicalOperator _sasLogicalOperator;
	
	/**
	 * Constructor
	 */
	public DataSelectionAttributeEntry(ID varId, String valueString, boolean exclude, LogicalOperator sasLogicalOperator) {
		super(varId, valueString);
		_exclude = exclude;
		_sasLogicalOperator = sasLogicalOperator;
	}
	
	/**
	 * @return exclusion flag
	 */
	public boolean getExclusionFlag() {
		return _exclude;
	}

	/**
	 * 
	 * @return SAS logical operator
	 */
	public LogicalOperator getSASLogicalOperator() {
		return _sasLogicalOperator;
	}
}
