package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.query.HierarchyCategoryColumnIdentifier;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.sort.AxisSortDefinition;
import com.ralnoro.bidata.query.sort.DataItemSortDefinition;
import com.ralnoro.bidata.query.sort.QuerySortDefinition;

import java.util.List;

/**
 * Sorts for a top or bottom rank.
 */
public class TopOrBottomHelper
{
	/**
	 * The query's sort with the rank put first on the row axis: the rank's group-by levels (so
	 * that each group stays together), then the ranked measure, descending for a top rank and
	 * ascending for a bottom rank, then the query's own row sort. The column sort is kept.
	 */
	public static QuerySortDefinition getQuerySortDefinitionWithTopBottomOverride(QueryProperties queryProperties, RankForGroupBy rankForGroupBy)
	{
		QuerySortDefinition originalSortDefinition = queryProperties.getSortDefinition();
		QuerySortDefinition sortDefinition = new QuerySortDefinition();

		AxisSortDefinition rowSort = new AxisSortDefinition("row");
		List<HierarchyCategoryColumnIdentifier> byGroupList = rankForGroupBy.getByGroupList();
		if (byGroupList != null)
		{
			for (HierarchyCategoryColumnIdentifier byGroup : byGroupList)
			{
				rowSort.add(new DataItemSortDefinition(byGroup.getLevelIdentifier(), "ascending", false, false));
			}
		}
		String direction = rankForGroupBy.isTop() ? "descending" : "ascending";
		rowSort.add(new DataItemSortDefinition(rankForGroupBy.getMeasureDataItemIdentifier(), direction, rankForGroupBy.getFormatted(), false));

		if (originalSortDefinition != null)
		{
			AxisSortDefinition originalRowSort = originalSortDefinition.getAxisSort("row");
			if (originalRowSort != null)
			{
				for (DataItemSortDefinition dataItemSortDefinition : originalRowSort.getOrderedIdentifiersToSort())
				{
					if (!rowSort.isSortOnIdentifier(dataItemSortDefinition.getIdentifier()))
					{
						rowSort.add(new DataItemSortDefinition(dataItemSortDefinition));
					}
				}
			}
			AxisSortDefinition originalColumnSort = originalSortDefinition.getAxisSort("column");
			if (originalColumnSort != null)
			{
				sortDefinition.addAxisSort(new AxisSortDefinition(originalColumnSort));
			}
		}
		sortDefinition.addAxisSort(rowSort);
		return sortDefinition;
	}
}
