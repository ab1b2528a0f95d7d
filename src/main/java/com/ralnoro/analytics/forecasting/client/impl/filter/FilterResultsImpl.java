package com.ralnoro.analytics.forecasting.client.impl.filter;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * FilterResultsImpl implements the FilterResults interface. 
 * Filter results are a collection of rows of data serviced by the ForecastingServer 
 * in response to a ForecastingProject filter. The contents of a FilterResults object include: 
 * the column headers (variable names), the column values (a collection of rows, with values for each 
 * variable), and various other result set related data (last page received, maximum page number, etc.). 
 */
public class FilterResultsImpl implements FilterResults, Serializable {

    private static final long serialVersionUID = 1L;
	private String[] columnNames;
	private FilterVariable[] columnVariables;
	private Integer[] columnDataTypes;
	private String[] columnFormatNames;
	private Map[] byColumnRawToFormattedValues;
	private List resultPages;
	private List resultNumByVarPages;
	private double pageNumber;
	private double maxPageNumber;
	private boolean lastInForwardDirection;
	private boolean lastInBackwardDirection;
	private String datasetName;
	private int numByColumns;
	private int firstByIndex;

	/**
	 * Sets list of FilterVariable objects in result set.
	 */
	public void setColumnVariables(FilterVariable[] columnVariables) {
		this.columnVariables = columnVariables;
	}

	/**
	 * Sets column data types.
	 */
	public void setColumnDataTypes(Integer[] columnTypes) {
		this.columnDataTypes = columnTypes;
	}

	/**
	 * Sets column format names.
	 */
	public void setColumnFormatNames(String[] columnFormats) {
		this.columnFormatNames = columnFormats;
	}

	/**
	 * Sets result rows.
	 */
	public void setResultPages(List resultRows) {
		this.resultPages = resultRows;
	}

	/**
	 * Sets last page indicator in result set.
	 */
	public void setLastInBackwardDirection(boolean lastInBackwardDirection) {
		this.lastInBackwardDirection = lastInBackwardDirection;
	}

	/**
	 * Sets last page indicator in result set.
	 */
	public void setLastInForwardDirection(boolean lastInForwardDirection) {
		this.lastInForwardDirection = lastInForwardDirection;
	}

	/**
	 * Sets maximum page number.
	 */
	public void setMaxPageNumber(double maxPageNumber) {
		this.maxPageNumber = maxPageNumber;
	}

	/**
	 * Sets page number.
	 */
	public void setPageNumber(double pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * Sets column names
	 */
	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	/**
	 * Sets dataset name.
	 */
	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}

	/**
	 * Returns FilterVariable objects corresponding to result columns. 
	 * @return the array of FilterVariable objects
	 */
	public FilterVariable[] getColumnVariables() {
		return columnVariables;
	}

	/**
	 * Returns data type of the result columns.
	 */
	public Integer[] getColumnDataTypes() {
		return columnDataTypes;
	}

	/**
	 * Returns format names of the result columns.
	 */
	public String[] getColumnFormatNames() {
		return columnFormatNames;
	}

	/**
	 * Returns result data as a tuple of rows.
	 * @return the rows (tuple of data)
	 */
	public List getResultPages() {
		return resultPages;
	}

	/**
	 * Returns true if there are more pages in the specified direction, false otherwise.
	 * 
	 * @param direction positive value (i.e. &gt; 0; any) for forward direction, nonpositive 
	 *    	value (i.e. &lt;= 0; zero) for backward direction
	 * @return true if more pages are present in the request direction, false otherwise
	 */
	public boolean anyMorePagesPresent(int direction) {
		// Any positive value means forward; zero and all negative values are treated as backward.
		if(direction > 0)
			return !lastInForwardDirection;
		else
			return !lastInBackwardDirection;
	}

	/**
	 * Returns the maximum page number.
	 */
	public double getMaxPageNumber() {
		return maxPageNumber;
	}

	/**
	 * Returns the page number.
	 */
	public double getPageNumber() {
		return pageNumber;
	}

	/**
	 * Returns result column names
	 * @return the column names
	 */
	public String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * Returns the dataset name
	 * @return name of the dataset
	 */
	public String getDatasetName() {
		return datasetName;
	}

	/**
	 * Returns the query, if applicable.
	 * @return the query
	 */
	public String getQuery() {
		// Builds a descriptive select statement from the column names, e.g. columns {A, B} and
		// dataset D give "select A,B from D". Returns an empty string when no column names have
		// been set.
		StringBuffer query = new StringBuffer();
		if(columnNames != null)
		{
			// A non-null column array must hold at least one name, because the first name is read
			// without a length check.
			query.append("select ").append(columnNames[0]);
			for(int i=1; i<columnNames.length; i++)
				query.append(",").append(columnNames[i]);

			query.append(" from ").append(getDatasetName());
		}
		return query.toString();
	}

    /**
     * Returns result data as a tuple of numBy rows.
     * @return the numBy rows (tuple of data)
     */
    public List getResultNumByVarPages() {
      return resultNumByVarPages;
    }
    
    public void setResultNumByVarPages(List resultNumByVarPages) {
        this.resultNumByVarPages = resultNumByVarPages;
      }

    /**
     * Finds the first contiguous run of BY columns (type 1000) and loads, for each of them, the
     * unique-value map of the matching BY variable. Requires setColumnVariables to have been
     * called. For example, column types [5, 1000, 1000, 7, 1000] give firstByIndex 1 and
     * numByColumns 2; the BY column at index 4 is ignored.
     */
    public void setByColumnInformation(ForecastingProjectImpl projectRmi) throws DataVariableException
    {
    	// Remains -1 when the result has no BY columns.
    	firstByIndex = -1;
    	int endByvarIndex = -1;
    	for(int i=0; i < columnVariables.length; i++)
    	{
	    	// type 1000 marks a BY variable column
	    	if(columnVariables[i].getType() == 1000)
	    	{
	    		if(firstByIndex < 0)
	    			firstByIndex = i;
	    		endByvarIndex = i;
			} 
	    	else if (endByvarIndex >= 0)
	    	{
	    		// Stops at the first non-BY column after the run, so any later BY columns are not
	    		// counted.
	    		break;
	    	}    		
    	}
    	
		numByColumns = 0;
    	if(firstByIndex >= 0)
    		numByColumns = endByvarIndex - firstByIndex + 1;

		// Always allocated, with length 0 when there are no BY columns, so the getter returns null
		// only before this method runs.
		byColumnRawToFormattedValues = new Map[numByColumns];
    	if(numByColumns > 0) {
    		// The data specification is opened only when there is at least one BY column.
    		ByVariable[] byvars = projectRmi.openDataSpecification().getByVariables();
    		int nby = 0;
    		for(int i=firstByIndex; i<=endByvarIndex; i++) {
    			for(int j=0; j<byvars.length; j++) {
    				// Names are matched ignoring case, and only the first matching BY variable is
    				// used.
    				if(columnVariables[i].getName().equalsIgnoreCase(byvars[j].getSystemName())) {
    					byColumnRawToFormattedValues[nby] = byvars[j].getUniqueValues();
    					// nby advances only on a match, so maps are packed in column order. A
    					// column with no matching BY variable leaves a trailing null entry instead
    					// of a gap at its own position.
    					nby++;
    					break;
    				}
    			}
    		}
    	}
    }
   
	/**
	 * Returns an array of Map values, one for each BY column, organized so key is the unique value string
	 * and value is the corresponding formatted value.
	 * Returns an array with 0 elements when the result has no BY columns.
	 * @return an array of Map objects
	 */    
    public Map[] getByColumnRawToFormattedValues() {
    	// Still null if setByColumnInformation has not been called.
    	return byColumnRawToFormattedValues;
    }

	/**
	 * Returns the number of 'By' columns in the result columns.
	 * @return numByColumns
	 */
    public int getNumByColumns() {
    	return numByColumns;
    }
    
	/**
	 * Returns the first 'By' index  in the result columns.
	 * @return firstByIndex
	 */
    public int getFirstByIndex() {
    	return firstByIndex;
    }
}
