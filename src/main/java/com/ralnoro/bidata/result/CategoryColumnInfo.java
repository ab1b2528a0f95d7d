/*
 * Describes a category column of a query for the result layer. Type, label, name, format, bin
 * width, properties and links come from the wrapped CategoryColumn; usage is fixed as categorical
 * with no defined aggregation; and the level name is the column name. Roll-up, visibility and
 * unique identification come from the column's ColumnUsage and are false when it has none.
 */
package com.ralnoro.bidata.result;

import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.ColumnUsage;
import com.ralnoro.bidata.query.Hierarchy;

import java.util.List;

public class CategoryColumnInfo implements ColumnInfoInterface{
	
	/**
	 * The query column that most answers are read from.
	 */
	private CategoryColumn _categoryColumn = null;
	/**
	 * Supplied separately by the caller and may be null for a column outside a hierarchy.
	 */
	private Hierarchy _hierarchy = null;
	
	public CategoryColumnInfo(CategoryColumn categoryColumn, Hierarchy hierarchy){
		_categoryColumn = categoryColumn;
		_hierarchy = hierarchy;
	}

	@Override
	public String getFormatToApply() {
		// Returns the column's client-side format, not one applied on the server.
		return _categoryColumn.getFormatToApplyByClient();
	}

	@Override
	public String getDataType() {
		return _categoryColumn.getDataType();
	}

	@Override
	public String getLabel() {
		return _categoryColumn.getLabel();
	}

	@Override
	public boolean getIsUsageCategorical() {
		return true;
	}

	@Override
	public String getUsage() {
		// A category column always reports the same usage text, matching getIsUsageCategorical
		// returning true.
		String result = "categorical";
		
		return result;
	}

	@Override
	public String getName() {
		return _categoryColumn.getName();
	}

	@Override
	public String getDefinedAggregation() {
		// Category columns have no aggregation, so an empty string is returned rather than null.
		String result = "";
		
		return result;
	}

	@Override
	public boolean isRolledUpColumn() {
		boolean result = false;
		// A missing ColumnUsage counts as not rolled up.
		ColumnUsage columnUsage = _categoryColumn.getColumnUsage();
		if (columnUsage != null){
			result = columnUsage.isRolledUp();
		}
		
		return result;
	}

	@Override
	public boolean contributesToUniqueIdentification() {
		boolean result = false;
		
		ColumnUsage columnUsage = _categoryColumn.getColumnUsage();
		if (columnUsage != null){
			// The column helps identify a row unless it is marked not for transfer; with no
			// ColumnUsage it does not contribute.
			result = ! columnUsage.isNotForTransfer();
		}
		
		return result;
	}

	@Override
	public double getDynamicBinWidth() {
		return _categoryColumn.getBinWidthOnDynamicBin();
	}

	@Override
	public String getLevelName() {
		// The column name also serves as its level name, which DataItemInfo compares against a
		// data item identifier for columns in a hierarchy.
		return _categoryColumn.getName();
	}

	@Override
	public Hierarchy getHierarchy() {
		return _hierarchy;
	}

	@Override
	public String getProperty(String propertyName) {
		return _categoryColumn.getProperty(propertyName);
	}
	@Override
	public boolean isVisible() {
		boolean result = false;
		// Without a ColumnUsage the column is treated as hidden.
		ColumnUsage columnUsage = _categoryColumn.getColumnUsage();
		if (columnUsage != null){
			result = columnUsage.isVisible();
		}
		
		return result;
	}

	@Override
	public List<String> getLinkedColumnIdentifierList() {
		return _categoryColumn.getLinkedColumnIdentifierList();
	}

	@Override
	public boolean isLinkedColumn() {
		return _categoryColumn.isLinkedColumn();
	}

}
