/*
 * Declares a read-only view of filter output. It gives column names, variables, data types and
 * format names as arrays, the result pages, the current and maximum page numbers, and the dataset
 * and query the results came from.
 */
package com.ralnoro.analytics.forecasting.client.api.filter;

import java.util.List;
import java.util.Map;

public interface FilterResults {

    public boolean anyMorePagesPresent(int moreToProcess);

    public String[] getColumnNames();

    public FilterVariable[] getColumnVariables();

    public Integer[] getColumnDataTypes();

    public String[] getColumnFormatNames();
    
    public List getResultPages();

    public double getMaxPageNumber();
    
    public double getPageNumber();
    
    public String getDatasetName();
    
    public String getQuery();
    
    public List getResultNumByVarPages();
    
    public Map[] getByColumnRawToFormattedValues();
    
}
