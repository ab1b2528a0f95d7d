/*
 * Returns true as soon as any non-null measure column's calculation refers to the given total
 * type; a null or empty list gives false.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.query.Measure.MeasureColumn;

import java.util.List;

public class PostAggregateCalculationHelper
{
	public static boolean isTotalReferenced(List<MeasureColumn> measureColumnList, TotalType totalType)
	{
		if (measureColumnList != null)
		{
			for (MeasureColumn measureColumn : measureColumnList)
			{
				if (measureColumn != null && measureColumn.calculationRefersToTotal(totalType))
				{
					return true;
				}
			}
		}
		return false;
	}
}
