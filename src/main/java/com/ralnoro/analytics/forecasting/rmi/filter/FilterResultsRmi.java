/*
 * Carries one page of filter query results together with column metadata and paging state, and is
 * Serializable so it can be passed between processes. Setters are protected, so the object is
 * filled by subclasses or classes in the same package and then read through the public getters.
 * setByColumnInformation must be called after the column variables are set; it locates the BY
 * columns among them and attaches each one's raw-to-formatted value map.
 */
package com.ralnoro.analytics.forecasting.rmi.filter;

import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.filter.FilterResults;
import com.ralnoro.analytics.forecasting.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FilterResultsRmi implements FilterResults, Serializable {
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
	private int numByColumns; // number of ByVariable columns in resultRows
	private int firstByIndex; // first resultRows column index for ByVariable

	protected void setColumnVariables(FilterVariable[] columnVariables) {
		this.columnVariables = columnVariables;
	}

	protected void setColumnDataTypes(Integer[] columnTypes) {
		this.columnDataTypes = columnTypes;
	}

	protected void setColumnFormatNames(String[] columnFormats) {
		this.columnFormatNames = columnFormats;
	}

	protected void setResultPages(List resultRows) {
		this.resultPages = resultRows;
	}

	protected void setLastInBackwardDirection(boolean lastInBackwardDirection) {
		this.lastInBackwardDirection = lastInBackwardDirection;

	}

	protected void setLastInForwardDirection(boolean lastInForwardDirection) {
		this.lastInForwardDirection = lastInForwardDirection;
	}

	protected void setMaxPageNumber(double maxPageNumber) {
		this.maxPageNumber = maxPageNumber;
	}

	protected void setPageNumber(double pageNumber) {
		this.pageNumber = pageNumber;
	}

	protected void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	protected void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}

	public FilterVariable[] getColumnVariables() {
		return columnVariables;

	}

	public Integer[] getColumnDataTypes() {
		return columnDataTypes;
	}

	public String[] getColumnFormatNames() {
		return columnFormatNames;
	}

	public List getResultPages() {
		return resultPages;
	}

	/**
	 * A positive direction asks about later pages; zero or any negative direction asks about
	 * earlier pages.
	 */
	public boolean anyMorePagesPresent(int direction) {
		if (direction > 0) {
			return !lastInForwardDirection;
		}
		return !lastInBackwardDirection;
	}

	public double getMaxPageNumber() {
		return maxPageNumber;
	}

	public double getPageNumber() {
		return pageNumber;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public String getDatasetName() {
		return datasetName;
	}

	/**
	 * Builds a select list from the column names in order; for example, columns A and B over
	 * dataset WORK.X give select A,B from WORK.X. With no column names the result is an empty
	 * string.
	 */
	public String getQuery() {
		StringBuffer query = new StringBuffer();
		if (columnNames != null) {
			query.append("select ").append(columnNames[0]);
			for (int i = 1; i < columnNames.length; i++) {
				query.append(",").append(columnNames[i]);
			}
			query.append(" from ").append(getDatasetName());
		}
		return query.toString();
	}

	public List getResultNumByVarPages() {
		return resultNumByVarPages;
	}

	public void setResultNumByVarPages(List resultNumByVarPages) {
		this.resultNumByVarPages = resultNumByVarPages;
	}

	public void setByColumnInformation(ForecastingProjectRmi projectRmi) throws DataVariableException {
		// Finds the first run of consecutive BY columns (type 1000); the loop stops at the first
		// non-BY column after that run, so BY columns appearing later are ignored. For column
		// types 1002, 1000, 1000, 1013, 1000, firstByIndex is 1, endByvarIndex is 2 and
		// numByColumns is 2.
		this.firstByIndex = -1;
		int endByvarIndex = -1;
		for (int i = 0; i < columnVariables.length; i++) {
			// 1000 is the BY variable column type
			if (columnVariables[i].getType() == 1000) {
				if (firstByIndex < 0) {
					firstByIndex = i;
				}
				endByvarIndex = i;
			} else if (endByvarIndex >= 0) {
				break;
			}
		}
		this.numByColumns = 0;
		if (firstByIndex >= 0) {
			numByColumns = endByvarIndex - firstByIndex + 1;
		}
		// The array is sized to the run length even when that is zero, so callers get an empty
		// array rather than null.
		byColumnRawToFormattedValues = new Map[numByColumns];
		if (numByColumns > 0) {
			ByVariable[] byvars = projectRmi.openDataSpecification().getByVariables();
			int nby = 0;
			int i, j;
			// Each BY column is matched to a data-specification BY variable by case-insensitive
			// name. nby advances only on a match, so an unmatched column leaves the last slot null
			// and shifts later maps one place earlier.
			for (i = firstByIndex; i <= endByvarIndex; i++) {
				for (j = 0; j < byvars.length; j++) {
					if (columnVariables[i].getName().equalsIgnoreCase(byvars[j].getSystemName())) {
						byColumnRawToFormattedValues[nby] = byvars[j].getUniqueValues();
						nby++;
						break;
					}
				}
			}
		}

	}

	public Map[] getByColumnRawToFormattedValues() {
		return byColumnRawToFormattedValues;
	}

	public int getNumByColumns() {
		return numByColumns;
	}

	public int getFirstByIndex() {
		return firstByIndex;
	}

}
