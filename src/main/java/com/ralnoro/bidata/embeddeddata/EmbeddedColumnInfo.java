/*
 * Exposes an EmbeddedColumn's format, data type, label, name, usage and defined aggregation
 * through ColumnInfoInterface, and answers every other member with a fixed value: not rolled up,
 * visible, not linked, and no hierarchy, level, property or bin width.
 */
package com.ralnoro.bidata.embeddeddata;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public class EmbeddedColumnInfo implements ColumnInfoInterface {

	private EmbeddedColumn _embeddedColumn;

	public EmbeddedColumnInfo(EmbeddedColumn embeddedColumn) {
		_embeddedColumn = embeddedColumn;
	}

	public String getFormatToApply() {
		return _embeddedColumn.getFormat();
	}

	public String getDataType() {
		return _embeddedColumn.getDataType();
	}

	public String getLabel() {
		return _embeddedColumn.getLabel();
	}

	public boolean getIsUsageCategorical() {

		// True only when the column's usage equals "categorical"; ParseCSVIntoEmbeddedResult sets
		// that usage on every string column.
		return EqualsUtil.areEquals(_embeddedColumn.getUsage(),
				"categorical");
	}

	public String getUsage() {
		return _embeddedColumn.getUsage();
	}

	public String getName() {
		return _embeddedColumn.getName();
	}

	public String getDefinedAggregation() {
		return _embeddedColumn.getDefinedAggregation();
	}

	public boolean isRolledUpColumn() {
		return false;
	}

	public boolean contributesToUniqueIdentification() {
		// Only categorical columns count toward identifying a row.
		return getIsUsageCategorical();
	}

	public double getDynamicBinWidth() {
		return 0;
	}

	public String getLevelName() {
		return null;
	}

	public Hierarchy getHierarchy() {
		return null;
	}

	public String getProperty(String name) {
		return null;
	}

	public boolean isVisible() {
		return true;
	}

	public List<String> getLinkedColumnIdentifierList() {
		// A new empty list on each call, so a caller can modify it without affecting anyone else.
		return new ArrayList<String>();
	}

	public boolean isLinkedColumn() {
		return false;
	}

}
