package com.ralnoro.bidata.result;

import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.internalResult.InternalResult;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.MathUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A MidTierAggregationQueryRunner aggregates the columns of an internal result in the mid tier.
 */
public class MidTierAggregationQueryRunner extends AbstractSingleResultComposite
{
	private InternalResultInterface _internalResultToAggregate = null;
	private QueryProperties _queryProperties = null;

	/**
	 * Constructor that takes a query property needed during query execution.
	 * @param queryProperties holding the internal result to aggregate.
	 * 
	 */
	public MidTierAggregationQueryRunner(QueryProperties queryProperties)
	{
		_queryProperties = queryProperties;
		_internalResultToAggregate = queryProperties.getInternalResultToAggregate();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.AbstractSingleResultComposite#initialize()
	 */
	@Override
	public void initialize()
	{
		// Builds the result in two passes over the same columns. The first pass collects the
		// column infos that survive skipColumn; the second computes one value per column and
		// stores it only for those columns. internalResultColumnIndex advances only on kept
		// columns, so the nth stored value lands on the nth kept column info.
		int columnCount = _internalResultToAggregate.getColumnCount();
		List<ColumnInfoInterface> columnInfoList = new ArrayList<ColumnInfoInterface>();
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
		{
			ColumnInfoInterface columnInfo = _internalResultToAggregate.getColumnInfo(columnIndex);
			boolean skipColumn = skipColumn(columnInfo, _queryProperties);
			if (skipColumn == false)
			{
				columnInfoList.add(columnInfo);
			}
		}
		InternalResult internalResult = new InternalResult(_queryProperties, columnInfoList);
		int internalResultColumnIndex = 0;
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
		{
			// A categorical column keeps a null value. A non-categorical column starts at NaN and
			// stays NaN if its defined aggregation matches none of the names below.
			Double aggregatedValue = null;
			// With zero rows the loop never runs, so sum, min and max stay NaN and both counts
			// stay 0.
			Double aggregatedSum = Double.NaN;
			Double aggregatedCount = 0.0;
			Double aggregatedTotalCount = 0.0;
			Double aggregatedMin = Double.NaN;
			Double aggregatedMax = Double.NaN;

			ColumnInfoInterface columnInfo = _internalResultToAggregate.getColumnInfo(columnIndex);
			Set<Object> distinctValues = new HashSet<Object>();
			//only non-categorical columns are aggregated
            if (!columnInfo.getIsUsageCategorical())
            {
				aggregatedValue = Double.NaN;
		    	String aggregation = columnInfo.getDefinedAggregation();
		    	//for every row, aggregate and store the value to the final result
		    	for (int rowIndex = 0; rowIndex < _internalResultToAggregate.getTotalRowCount(); rowIndex++)
		    	{
		    		Object cellValue = _internalResultToAggregate.getCellAt(rowIndex, columnIndex);

		    		// A linked column aggregates the cell of its first linked column instead of
		    		// its own. If no column has that name, the cell becomes null.
		    		if (hasLinkedColumn(columnInfo))
		    		{
		    			cellValue = getLinkedColumnCellValue(columnInfo, _internalResultToAggregate, rowIndex);
		    		}
	    			// Distinct values can be any objects, null included, so rows 1.0, 1.0 and null
	    			// give countDistinct 2.
	    			distinctValues.add(cellValue);
		    		// Anything that is not a Double, including null and strings, enters the
		    		// numeric aggregates as NaN. For cells 2.0, "x" and 4.0, totalCount is 3 and
		    		// count is 2.
		    		Double cellDouble = Double.NaN;
					if (cellValue instanceof Double)
					{
						cellDouble = (Double) cellValue;
					}
					aggregatedSum = MathUtil.sum(aggregatedSum,cellDouble);
					aggregatedMin =  MathUtil.min(aggregatedMin,cellDouble);
					aggregatedMax =  MathUtil.max(aggregatedMax,cellDouble);
					//increment the total count
					aggregatedTotalCount = aggregatedTotalCount + 1;				
	                //if the cell value is not NaN, increment the count
					if (cellDouble.isNaN() != true)
	                {
						aggregatedCount = aggregatedCount + 1.0;
	                }
            	}
		    	//set the aggregatedValue only once we've finished with all rows
				if (EqualsUtil.areEquals(aggregation, "min"))
				{
					aggregatedValue = aggregatedMin;
				}
				else if (EqualsUtil.areEquals(aggregation, "max"))
				{
					aggregatedValue = aggregatedMax;
				}
				else if (EqualsUtil.areEquals(aggregation, "sum"))
				{
					aggregatedValue = aggregatedSum;
				}
				else if (EqualsUtil.areEquals(aggregation, "totalCount"))
				{
					aggregatedValue = aggregatedTotalCount;
				}
				else if(EqualsUtil.areEquals(aggregation, "count"))
				{
					aggregatedValue = aggregatedCount;
				}
				else if(EqualsUtil.areEquals(aggregation, "average"))
				{
					// Divides by the count of non-NaN cells, not by totalCount, so cells 2.0, null
					// and 4.0 divide by 2.
					aggregatedValue = MathUtil.dividedBy(aggregatedSum, aggregatedCount);
				}
				else if(EqualsUtil.areEquals(aggregation, "countDistinct"))
				{
					aggregatedValue = (double) distinctValues.size();
				}
            }
			// Must make the same decision as the first pass, or values shift onto the wrong
			// columns.
			boolean skipColumn = skipColumn(columnInfo, _queryProperties);
			if (skipColumn == false)
			{
				internalResult.addAggregatedValue(internalResultColumnIndex, aggregatedValue);
				internalResultColumnIndex++;
			}
		}		
		_result = internalResult;
	}

	/**
	 * Private helper method to indicate if a column should be skipped.  
	 * Skip a non-categorical column if there is no corresponding measure for its identifier.
	 * @param columnInfo of the column to consider skipping.
	 * @param queryProperties relating to the query that could include a measure that needs applying.
	 * @return true if the column should be skipped.
	 */
	private boolean skipColumn(ColumnInfoInterface columnInfo, QueryProperties queryProperties)
	{
		// Drops a non-categorical column when the query has no measure with the column's name. A
		// null column info or null query properties keeps the column.
		boolean skip = false;
		if (columnInfo != null && queryProperties != null && !columnInfo.getIsUsageCategorical()) //categorical columns are never skipped
		{
			String dataItemIdentifier = columnInfo.getName();
			MeasureColumn measureColumn = queryProperties.getMeasureWithIdentifierName(dataItemIdentifier);
			if (measureColumn == null)
			{
				skip = true;
			}
		}
		return skip;
	}

    /** Method to determine if the columnInfo passed in has any linked columns or not
     * 
     * @param columnInfo - column info to check 
     * @return boolean - true if column has one or more linked columns
     */    
    public boolean hasLinkedColumn(ColumnInfoInterface columnInfo)
    {
    	boolean result = false;
    	if (columnInfo != null)
    	{
    		List<String> linkedColumnIdentifierList = columnInfo.getLinkedColumnIdentifierList();
    		if (linkedColumnIdentifierList != null && linkedColumnIdentifierList.size() > 0)
    		{
    			result = true;
    		}
    	}
    	return result;
    }
	
    /**
     * Method to return a single link identifier for a columnInfo
     * If no link exists, return null
     * @param columnInfo - column to check
     * @return String - value of name of linked item identifier
     */
    public String getLinkedColumnIdentifier(ColumnInfoInterface columnInfo)
    {
    	// Only the first linked identifier is used; any later ones are ignored.
    	String result = null;
    	if (columnInfo != null)
    	{
    		List<String> linkedColumnIdentifierList = columnInfo.getLinkedColumnIdentifierList();
    		if (linkedColumnIdentifierList != null && linkedColumnIdentifierList.size() > 0)
    		{
    			return linkedColumnIdentifierList.get(0);
    		}
    	}
    	return result;
    }
    
	/**
	 * Get the object from the linked column at the given row.
	 * 1- Locate the index for the column with the same name as the 
	 * 	  first linked identifier from the columnInfo. 
	 * 2- When we have that column index, retrieve a value
	 *    from that column index, using the row passed in.
	 * 
	 * @param columnInfo - columnInfo that has 1+ links
	 * @param internalResultToAggregate - internal result to get the cell value from
	 * @param rowIndex - row to read
	 * @return Object - the linked cell value, or null if no matching column exists
	 */
	public Object getLinkedColumnCellValue(ColumnInfoInterface columnInfo,
			InternalResultInterface internalResultToAggregate, int rowIndex)
	{
		//Start with null
		Object result = null;		
				
	    //Get the id of the first link only
    	String identifier = getLinkedColumnIdentifier(columnInfo);
    	
		// The first column whose name equals the identifier wins. A null return looks the same
		// whether no column matched or the matching cell was null.
		int columnCount =  internalResultToAggregate.getColumnCount();
		boolean foundMatch = false;
		int matchingColumnIndex = 0;
		
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
		{
			ColumnInfoInterface testColumnInfo  = internalResultToAggregate.getColumnInfo(columnIndex);
			if (testColumnInfo != null)
			{
				//find the column whose name matches the linked identifier
				if (EqualsUtil.areEquals(identifier, testColumnInfo.getName()))
				{
					foundMatch = true;
					matchingColumnIndex = columnIndex;
					break;
				}				
			}
		}
			if (foundMatch)
			{
				result = internalResultToAggregate.getCellAt(rowIndex, matchingColumnIndex);
			}
		return result;
	}
}
