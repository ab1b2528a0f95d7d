/*
 * Adapts one RelationalResultDto describing a pluggable result column to ColumnInfoInterface. Each
 * getter reads the wrapped DTO and falls back to null or a default when none was supplied. The
 * data type passes through PluggableHelper and the aggregation through AggregatorNameHelper. A
 * single categorical flag drives both usage and unique identification, while hierarchy, level,
 * linking, roll-up and visibility are fixed values.
 */
package com.ralnoro.bidata.result.pluggable;

import com.ralnoro.bicommon.shared.client.pqi.dto.RelationalResultDto;
import com.ralnoro.bidata.query.AggregatorNameHelper;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public class PluggableColumnInfo implements ColumnInfoInterface {
	private RelationalResultDto _relationalPluggableColumn;
	private String _dataType;

	public PluggableColumnInfo(
			RelationalResultDto serviceWrapperDataDefinitionBusinessItem) {
		this._relationalPluggableColumn = serviceWrapperDataDefinitionBusinessItem;
	}

	/**
	 * Character columns never receive a format; other types take the DTO's format string
	 * unchanged.
	 */
	public String getFormatToApply() {
		String result = null;

		String dataType = getDataType();
		if (!EqualsUtil.areEquals("character", dataType)) {
			if (this._relationalPluggableColumn != null) {
				result = this._relationalPluggableColumn.getFormat();
			}
		}

		return result;
	}

	public String getDataType() {
		String result = null;

		if (this._relationalPluggableColumn != null) {
			result = PluggableHelper.convertPluggableDataTypeToBIDATAType(this._relationalPluggableColumn
					.getDataType());
		}

		return result;
	}

	public String getLabel() {
		String result = null;

		if (this._relationalPluggableColumn != null) {
			result = this._relationalPluggableColumn.getLabel();
		}

		return result;
	}

	/**
	 * Checks the raw DTO type rather than the converted one, so only a column of type "double" is
	 * non-categorical. With no DTO the column counts as categorical.
	 */
	public boolean getIsUsageCategorical() {
		boolean result = true;

		if (this._relationalPluggableColumn != null) {
			String dataType = this._relationalPluggableColumn.getDataType();
			result = !EqualsUtil.areEquals(dataType, "double");
		}

		return result;
	}

	public String getName() {
		String result = null;

		if (this._relationalPluggableColumn != null) {
			result = this._relationalPluggableColumn.getName();
		}

		return result;
	}

	/**
	 * The DTO's aggregation name is translated by AggregatorNameHelper before it is returned.
	 */
	public String getDefinedAggregation() {
		String result = null;

		if (this._relationalPluggableColumn != null) {
			result = this._relationalPluggableColumn.getAggregation();
			result = AggregatorNameHelper.findBIRDAggregatorString(result);
		}

		return result;
	}

	public boolean isRolledUpColumn() {
		return false;
	}

	public boolean contributesToUniqueIdentification() {
		return this.getIsUsageCategorical();
	}

	// Always return zero for pluggables, which indicates no dynamic bins.
	public double getDynamicBinWidth() {
		return 0;
	}

	public Hierarchy getHierarchy() {
		return null;
	}

	public String getLevelName() {
		return null;
	}

	public String getUsage() {
		String result = null;

		if (this._relationalPluggableColumn != null) {
			result = this._relationalPluggableColumn.getUsage();
		}

		return result;
	}

	/**
	 * Only "coordinateSpace" is answered, from the DTO's geo projection; any other name yields
	 * null.
	 */
	public String getProperty(String name) {
		String result = null;

		if ((this._relationalPluggableColumn != null)
				&& (EqualsUtil.areEquals(name, "coordinateSpace"))) {
			result = this._relationalPluggableColumn.getGeoProjection();
		}

		return result;
	}

	public boolean isVisible() {
		return true;
	}

	/**
	 * Builds a new empty list on each call, since pluggable columns have no linked columns.
	 */
	public List<String> getLinkedColumnIdentifierList() {
		return new ArrayList<String>();
	}

	public boolean isLinkedColumn() {
		return false;
	}
}
