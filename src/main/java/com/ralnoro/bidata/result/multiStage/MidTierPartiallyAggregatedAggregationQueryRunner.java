/*
 * Collapses a partially aggregated table into a single row holding one value per column. Every
 * source column is kept, so result and source column indexes are the same. For each measure column
 * whose defined aggregation is min, max, sum, totalCount or count, the first row's value is
 * combined with each later row. Min and max use min and max, and every other supported aggregation
 * adds the rows together. Unsupported aggregations, and tables with no rows, give NaN, and
 * categorical columns give null. If the query should stop, initialize returns before setting
 * _result.
 */
package com.ralnoro.bidata.result.multiStage;

import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.internalResult.InternalResult;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class MidTierPartiallyAggregatedAggregationQueryRunner extends AbstractSingleResultComposite {
	
	/**
	 * Only three ways of combining partial values are needed. Counts are combined by summing them.
	 */
	enum MidTierAggregation {sumAggregation,minAggregation,maxAggregation};

	/** This is the table to aggregate **/
	private InternalResultInterface _internalResultToAggregate = null;
	
	private QueryProperties _queryProperties = null;
	
	public MidTierPartiallyAggregatedAggregationQueryRunner(QueryProperties queryProperties) {
		super();
		
		_queryProperties = queryProperties;
		
		_internalResultToAggregate = _queryProperties.getInternalResultToAggregate();
	}
	
	@Override
	public void initialize() {
		// The early return leaves _result as it was, so no aggregated row is produced.
		if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
			return;
		}
		
		int columnCount = _internalResultToAggregate.getColumnCount();
		
		// No column is skipped here, so columnIndex can be used directly as the result column
		// index further down.
		List<ColumnInfoInterface> columnInfoList = new ArrayList<ColumnInfoInterface>();
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			ColumnInfoInterface columnInfo = _internalResultToAggregate.getColumnInfo(columnIndex);
			columnInfoList.add(columnInfo);
		}
		
		InternalResult internalResult = new InternalResult(_queryProperties, columnInfoList);
		
		/*
		 * Loop through each columns
		 */
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			
			ColumnInfoInterface columnInfo = _internalResultToAggregate.getColumnInfo(columnIndex);
			Double resultValue = null;
			
			/*
			 * Only non categorical columns are aggregated
			 */
			if (!columnInfo.getIsUsageCategorical()) {
				
				// NaN is what a measure column keeps when its aggregation is unsupported or the
				// table is empty.
				resultValue = Double.NaN;
				// Checking the row count first avoids reading row 0 of an empty table.
				if (_internalResultToAggregate.getTotalRowCount() > 0 && supportedAggregation(columnInfo) ) {
					Object cellValue = _internalResultToAggregate.getCellAt(0, columnIndex);
					// A first cell that is not a Double leaves the starting value at NaN.
					if (cellValue instanceof Double){
						resultValue = (Double)cellValue;
					}
					
					MidTierAggregation midTierAggregation = getAggregationToUse(columnInfo);
					
					/*
					 * Start with the second row since the first row is included in the initial value
					 */
					for (int rowIndex = 1; rowIndex < _internalResultToAggregate.getTotalRowCount(); rowIndex++) {
						
						cellValue = _internalResultToAggregate.getCellAt(rowIndex, columnIndex);
						
						Double cellDouble = Double.NaN;
						if (cellValue instanceof Double){
						 cellDouble = (Double)cellValue;
						}
						
						// Partial sums 3, 4 and 5 from three rows give 12, and partial counts are
						// added the same way. With min, rows 7, 2 and 9 give 2.
						switch(midTierAggregation) {
							case sumAggregation: 	resultValue = MathUtil.sum(resultValue, cellDouble);
													break;
							case minAggregation: 	resultValue = MathUtil.min(resultValue, cellDouble);
													break;
							case maxAggregation: 	resultValue = MathUtil.max(resultValue, cellDouble);
													break;
						}
					}
				}
			}
			
			// Categorical columns reach this line with null, so they still take up their position
			// in the row.
			internalResult.addAggregatedValue(columnIndex, resultValue);
		}
		
		_result = internalResult;
	}
	
	
	/**
	 * Returns true only for the five aggregations whose partial results can be combined again.
	 * Average and countDistinct are explicitly false, and any other or missing aggregation also
	 * falls through to false.
	 */
	private boolean supportedAggregation(ColumnInfoInterface columnInfo){
		boolean result = false;
		
		String aggregation = columnInfo.getDefinedAggregation();
		
        if (EqualsUtil.areEquals(aggregation, "min")) {
        	result = true;
        } else if (EqualsUtil.areEquals(aggregation, "max")) {
        	result = true;
       } else if (EqualsUtil.areEquals(aggregation, "sum")) {
       	result = true;
       } else if (EqualsUtil.areEquals(aggregation, "totalCount")) {
        	result = true;

       } else if (EqualsUtil.areEquals(aggregation, "count")) {
       	result = true;
       } else if (EqualsUtil.areEquals(aggregation, "average")) {
        	result = false;
       } else if (EqualsUtil.areEquals(aggregation, "countDistinct")) {
       	result = false;
       }
		
		return result;
	}

	/**
	 * Anything other than min or max maps to sum. This covers totalCount and count, whose partial
	 * values add up.
	 */
	private MidTierAggregation getAggregationToUse(ColumnInfoInterface columnInfo){
		MidTierAggregation midTierAggregation = MidTierAggregation.sumAggregation;
		String aggregationString = columnInfo.getDefinedAggregation();
		if (EqualsUtil.areEquals(aggregationString, "min")) {
			midTierAggregation = MidTierAggregation.minAggregation;
		} else if (EqualsUtil.areEquals(aggregationString, "max")) {
			midTierAggregation = MidTierAggregation.maxAggregation;
		}
		return midTierAggregation;
	}
}
