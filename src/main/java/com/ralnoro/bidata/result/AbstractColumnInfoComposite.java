/*
 * Wraps another ColumnInfoInterface held in _columnInfo and answers every column-info question by
 * forwarding it unchanged to that object. A subclass can override individual getters to change
 * only those answers and inherit the rest, so the wrapped object supplies the defaults. Nothing
 * here assigns _columnInfo, so it has to be set before the first call, or each getter throws a
 * NullPointerException.
 */
package com.ralnoro.bidata.result;

import com.ralnoro.bidata.query.Hierarchy;

import java.util.List;

public class AbstractColumnInfoComposite implements ColumnInfoInterface{
	/**
	 * The wrapped column description; all inherited answers come from it, so replacing it changes
	 * every getter at once.
	 */
	protected ColumnInfoInterface _columnInfo;
	
	@Override
	public String getFormatToApply() {
		return _columnInfo.getFormatToApply();
	}

	@Override
	public String getDataType() {
		return _columnInfo.getDataType();
	}

	@Override
	public String getLabel() {
		return _columnInfo.getLabel();
	}

	@Override
	public boolean getIsUsageCategorical() {
		return _columnInfo.getIsUsageCategorical();
	}

	@Override
	public String getUsage() {
		return _columnInfo.getUsage();
	}

	@Override
	public String getName() {
		return _columnInfo.getName();
	}

	@Override
	public String getDefinedAggregation() {
		return _columnInfo.getDefinedAggregation();
	}

	@Override
	public boolean isRolledUpColumn() {
		return _columnInfo.isRolledUpColumn();
	}

	@Override
	public boolean contributesToUniqueIdentification() {
		return _columnInfo.contributesToUniqueIdentification();
	}

	@Override
	public double getDynamicBinWidth() {
		return _columnInfo.getDynamicBinWidth();
	}

	@Override
	public String getLevelName() {
		return _columnInfo.getLevelName();
	}

	@Override
	public Hierarchy getHierarchy() {
		return _columnInfo.getHierarchy();
	}

	@Override
	public String getProperty(String propertyName) {
		// The property name is passed through as given, so lookup rules and a missing name are
		// handled by the wrapped object.
		return _columnInfo.getProperty(propertyName);
	}
	@Override
	public boolean isVisible() {
		return _columnInfo.isVisible();
	}

	@Override
	public List<String> getLinkedColumnIdentifierList() {
		// The wrapped object's list is handed back directly, not rebuilt here.
		return _columnInfo.getLinkedColumnIdentifierList();
	}

	@Override
	public boolean isLinkedColumn() {
		return _columnInfo.isLinkedColumn();
	}

}
