package com.ralnoro.bidata.result.multiStage;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.internalResult.InternalResult;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.MathUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Aggregates the detail rows of the result stored in the query properties into a single row.
 */
public class MidTierDetailAggregationQueryRunner extends AbstractSingleResultComposite {

	/** This is the table to aggregate **/
	private InternalResultInterface _internalResultToAggregate = null;
	
	private QueryProperties _queryProperties = null;
	
	public MidTierDetailAggregationQueryRunner(QueryProperties queryProperties) {
		super();
		
		_queryProperties = queryProperties;
		
		_internalResultToAggregate = _queryProperties.getInternalResultToAggregate();	
	}
	
	/*
	 * Aggregates the detail rows of the table to aggregate into a single row,
	 * using the aggregation defined on each measure column.
	 */
	@Override
    public void initialize() {
		int columnCount = _internalResultToAggregate.getColumnCount();
		
		/*
		 * Create the internal result object which will contain the columns
		 */
		List<ColumnInfoInterface> columnInfoList = new ArrayList<ColumnInfoInterface>();
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			ColumnInfoInterface columnInfo = _internalResultToAggregate.getColumnInfo(columnIndex);
			// The second loop must apply the same skip test. internalResultColumnIndex advances
			// only for kept columns, so a mismatch would shift values into the wrong column.
			boolean skipColumn = MidTierAggregationHelper.skipColumn(columnInfo,_queryProperties);
			if (!skipColumn){
				columnInfoList.add(columnInfo);
			}
		}
		
		InternalResult internalResult = new InternalResult(_queryProperties, columnInfoList);
		
		// Trails columnIndex by the number of columns skipped so far.
		int internalResultColumnIndex = 0;
		/*
		 * Loop through each columns
		 */
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			
			// Categorical columns keep null as their aggregated value.
			Double aggregatedValue = null;
			
			// Counts start at zero, so an empty table yields count 0 and totalCount 0.
			Double aggregatedSum = Double.NaN;
            Double aggregatedCount = 0d;
            Double aggregatedTotalCount = 0d;
            Double aggregatedMin = Double.NaN;
            Double aggregatedMax = Double.NaN;
			
			ColumnInfoInterface columnInfo = _internalResultToAggregate.getColumnInfo(columnIndex);
			Set<Object> distinctValues = new HashSet<Object>();
			/*
			 * Only non categorical columns are aggregated
			 */
			if (!columnInfo.getIsUsageCategorical()) {
				// A measure whose aggregation is null or unrecognized stays NaN.
				aggregatedValue = Double.NaN;
				
				String aggregation = columnInfo.getDefinedAggregation();
				
		         for (int rowIndex = 0; rowIndex < _internalResultToAggregate.getTotalRowCount(); rowIndex++) {
		        	 
		        	 Object cellValue = _internalResultToAggregate.getCellAt(rowIndex, columnIndex);

		        	 // For a linked column, values are read from the first linked column matched
		        	 // by name, not from this column. If no column matches, the value is null.
		        	 if (hasLinkedColumn(columnInfo)){
		        		 cellValue = getLinkedColumnCellValue(columnInfo, _internalResultToAggregate, rowIndex);
		        	 }

		        	 // Raw values go in, null included. Cells 1.0, 1.0 and null give a
		        	 // countDistinct of 2.
		        	 distinctValues.add(cellValue);
		        	 
		        	 // Non-Double cells, null included, become NaN. They count toward totalCount
		        	 // but not toward count.
		        	 Double cellDouble = Double.NaN;
		        	 if (cellValue instanceof Double){
		     			cellDouble = (Double)cellValue;
		        	 }
		        	 	
		        	 /*
		        	  * Calculate every aggregation, the defined one is picked afterwards
		        	  */
		        	 aggregatedSum = MathUtil.sum(aggregatedSum, cellDouble);
		        	 aggregatedMin = MathUtil.min(aggregatedMin, cellDouble);
		        	 aggregatedMax = MathUtil.max(aggregatedMax, cellDouble);
		        	 aggregatedTotalCount = aggregatedTotalCount + 1.0;
		        	 if (!cellDouble.isNaN()){
		        		 // For cells 2.0, null and 4.0, totalCount is 3 and count is 2.
		        		 aggregatedCount = aggregatedCount + 1.0;
		        	 }
		        	 
		         }
                 
                 if (EqualsUtil.areEquals(aggregation, "min")) {
                     aggregatedValue = aggregatedMin;
                 } else if (EqualsUtil.areEquals(aggregation, "max")) {
                     aggregatedValue = aggregatedMax;
                 } else if (EqualsUtil.areEquals(aggregation, "sum")) {
                	 aggregatedValue = aggregatedSum;
                 } else if (EqualsUtil.areEquals(aggregation, "totalCount")) {
                	 aggregatedValue = aggregatedTotalCount;
                 } else if (EqualsUtil.areEquals(aggregation, "count")) {
                	 aggregatedValue = aggregatedCount;
                 } else if (EqualsUtil.areEquals(aggregation, "average")) {
                	 // The divisor is the count of non-NaN cells, not totalCount.
                	 aggregatedValue = MathUtil.dividedBy(aggregatedSum, aggregatedCount);
                 } else if (EqualsUtil.areEquals(aggregation, "countDistinct")) {
                	 aggregatedValue = Double.valueOf(distinctValues.size());
                 }

			 }
			
			// Same skip test as the first loop, keeping positions aligned with columnInfoList.
			boolean skipColumn = MidTierAggregationHelper.skipColumn(columnInfo,_queryProperties);
			if (!skipColumn){
				internalResult.addAggregatedValue(internalResultColumnIndex, aggregatedValue);
				internalResultColumnIndex++;
			}
			
		}
		
		_result = internalResult;
		
	}
	
	/**
	 * Returns true if the column has a linked column
	 * 
	 * @param columnInterfaceToFetch
	 * @return true if the column has at least one linked column identifier
	 */
	public boolean hasLinkedColumn(ColumnInfoInterface columnInterfaceToFetch) {
		// A null column, or a null or empty identifier list, gives false.
		boolean result = false;
		
		if (columnInterfaceToFetch != null ){
			List<String> linkedColumnIdentifierList = columnInterfaceToFetch.getLinkedColumnIdentifierList();
			if (linkedColumnIdentifierList != null && linkedColumnIdentifierList.size() > 0){
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Get the first identifier of the linkedColumnIdentifierList
	 * 
	 * @param columnInterfaceToFetch
	 * @return the first linked column identifier, or null if there is none
	 */
	public String getLinkedColumnIdentifier(ColumnInfoInterface columnInterfaceToFetch){
		String result = null;
		
		if (columnInterfaceToFetch != null ){
			List<String> linkedColumnIdentifierList = columnInterfaceToFetch.getLinkedColumnIdentifierList();
			if (linkedColumnIdentifierList != null && linkedColumnIdentifierList.size() > 0){
				// Only the first identifier is used; later ones are ignored.
				result = linkedColumnIdentifierList.get(0);
			}
		}
		
		return result;
	}
	
	/**
	 * Get the value of the linked column at the rowIndex
	 * 
	 * @param columnInterface
	 * @param internalResult
	 * @param rowIndex
	 * @return the cell value of the linked column, or null if no matching column is found
	 */
	public Object getLinkedColumnCellValue( ColumnInfoInterface columnInterface, InternalResultInterface internalResult, int rowIndex){
		Object result = null;
		
		String identifier = getLinkedColumnIdentifier(columnInterface);
		
		int columnCount = internalResult.getColumnCount();

		boolean foundMatch = false;
		int matchingColumnIndex = 0;
		
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			ColumnInfoInterface testColumnInfo = internalResult.getColumnInfo(columnIndex);

			// Columns are matched by name, and the first match wins.
			if (testColumnInfo != null && EqualsUtil.areEquals(identifier,testColumnInfo.getName()) ){
				foundMatch = true;
				matchingColumnIndex = columnIndex;
				break;
			}

		}

		// Without a match the result is null, which the caller treats as NaN while still counting
		// it in totalCount and distinctValues.
		if (foundMatch){
			result = internalResult.getCellAt(rowIndex, matchingColumnIndex);
		}
		
		return result;
	}
	
}
