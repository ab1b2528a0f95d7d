/*
 * Builds the two detail queries that AbstractBrushedQueryRunner combines. The unbrushed query uses
 * the given properties. A brushed query is built only when a brush filter is defined, and its
 * detail filter joins the data and brush filters. Both queries gain the total count column so that
 * their rows can be matched and divided.
 */
package com.ralnoro.bidata.result.brush;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.result.lasr.LasrDetailWithPossibleTotalQueryRunner;

public class BrushedDetailQueryRunner extends AbstractBrushedQueryRunner 
{
	public BrushedDetailQueryRunner(QueryProperties queryProperties) 
	{
		super(queryProperties);
		
		if(queryProperties != null)
		{
			Filter dataFilter = queryProperties.getDataDetailFilter();
			Filter brushFilter = queryProperties.getBrushDetailFilter();
			
			// Separate properties objects let each query carry its own filter and brush column.
			QueryProperties unbrushedQueryProperties = new QueryProperties(queryProperties);
			unbrushedQueryProperties.addBrushColumn(BrushColumnInfo.TOTAL_COUNT_COLUMN_IDENTIFIER, "");
			_dataFilterResult = new LasrDetailWithPossibleTotalQueryRunner(unbrushedQueryProperties);
			
			// Without a defined brush filter, _brushedFilterResult stays null and the total count
			// column passes through unchanged.
			if(brushFilter.isFilterDefined())
			{
				//the brushed query uses the data filter combined with the brush filter
				Filter mergedFilter = new Filter(dataFilter, brushFilter);
					
				QueryProperties brushQueryProperties = new QueryProperties(queryProperties);
				brushQueryProperties.setDataDetailFilter(mergedFilter);
				// The merged filter may reference hierarchies or measures that the query lacks, so
				// these are created before the query runs.
				brushQueryProperties.constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(mergedFilter);
				brushQueryProperties.addBrushColumn(BrushColumnInfo.TOTAL_COUNT_COLUMN_IDENTIFIER, "");
				_brushedFilterResult = new LasrDetailWithPossibleTotalQueryRunner(brushQueryProperties);
			}
		}
	}
}
