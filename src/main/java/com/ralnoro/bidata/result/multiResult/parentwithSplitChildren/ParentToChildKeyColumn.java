/*
 * Describes one extra column that links a parent result to a named child data set. Its name is a
 * fixed prefix plus the child data set name. It reports character data with categorical usage and
 * is visible. Every other property is null, false, zero or an empty list, so it has no format,
 * label, aggregation, hierarchy or linked columns.
 */
package com.ralnoro.bidata.result.multiResult.parentwithSplitChildren;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.result.ColumnInfoInterface;

import java.util.ArrayList;
import java.util.List;

public class ParentToChildKeyColumn implements ColumnInfoInterface {

	/**
	 * Static but not final, so the value is shared by every instance and could be reassigned.
	 */
	private static String COLUMN_NAME_PREFIX = "_vad_lookup_";
	
	private String _childDataSetName;
	
	public ParentToChildKeyColumn(String childDataSetName) {
		_childDataSetName = childDataSetName;
	}
	
	@Override
	public String getFormatToApply() {
		return null;
	}

	@Override
	public String getDataType() {
		return "character";
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public boolean getIsUsageCategorical() {
		return true;
	}

	@Override
	public String getUsage() {
		return "categorical";
	}

	@Override
	public String getName() {
		// For a child data set named "orders" the name is "_vad_lookup_orders". A null child name
		// yields "_vad_lookup_null".
		return COLUMN_NAME_PREFIX+_childDataSetName;
	}

	@Override
	public String getDefinedAggregation() {
		return null;
	}

	@Override
	public boolean isRolledUpColumn() {
		return false;
	}

	@Override
	public boolean contributesToUniqueIdentification() {
		return false;
	}

	@Override
	public double getDynamicBinWidth() {
		return 0;
	}

	@Override
	public String getLevelName() {
		return null;
	}

	@Override
	public Hierarchy getHierarchy() {
		return null;
	}

	@Override
	public String getProperty(String propertyName) {
		return null;
	}

	@Override
	public boolean isVisible() {
		return true;
	}
	
	@Override
	public List<String> getLinkedColumnIdentifierList() {
		// A new list is built on each call, so a caller that adds to it changes nothing for later
		// calls.
		return new ArrayList<String>();
	}

	@Override
	public boolean isLinkedColumn() {
		return false;
	}

}
