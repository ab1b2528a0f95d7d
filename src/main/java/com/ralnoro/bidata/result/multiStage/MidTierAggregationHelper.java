package com.ralnoro.bidata.result.multiStage;

import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;

/**
 * Helpers shared by the mid-tier aggregation runners.
 */
public class MidTierAggregationHelper
{
	/**
	 * True for a non-categorical column for which the query has no measure of the column's name;
	 * categorical columns are never skipped.
	 */
	public static boolean skipColumn(ColumnInfoInterface columnInfo, QueryProperties queryProperties)
	{
		boolean skip = false;
		if (columnInfo != null && queryProperties != null && !columnInfo.getIsUsageCategorical())
		{
			MeasureColumn measureColumn = queryProperties.getMeasureWithIdentifierName(columnInfo.getName());
			if (measureColumn == null)
			{
				skip = true;
			}
		}
		return skip;
	}
}
