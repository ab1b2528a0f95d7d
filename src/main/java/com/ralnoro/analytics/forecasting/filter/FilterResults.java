/*
 * Describes a served page of filter output: its columns' names, variables, data types and formats,
 * the page lists, page numbers, and the dataset and query behind it.
 */
package com.ralnoro.analytics.forecasting.filter;

import java.util.List;
import java.util.Map;

public interface FilterResults {
	boolean anyMorePagesPresent(int currentPageNumber);
	String[] getColumnNames();
	FilterVariable[] getColumnVariables();
	Integer[] getColumnDataTypes();
	String[] getColumnFormatNames();
	List getResultPages();
	double getMaxPageNumber();
	double getPageNumber();
	String getDatasetName();
	String getQuery();    
	List getResultNumByVarPages();
	Map[] getByColumnRawToFormattedValues();

}
