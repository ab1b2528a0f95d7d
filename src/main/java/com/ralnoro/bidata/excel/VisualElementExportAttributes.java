/*
 * Settings that shape how one visual element's data is exported: which rows and columns to
 * include, formatting, repeated labels, header and footer text, filters, row and query limits, and
 * the data sheet name. Each setting has a getter paired with a setter.
 */
package com.ralnoro.bidata.excel;

import com.ralnoro.bidata.query.filter.CategoryFilterInterface;
import com.ralnoro.bidata.query.limit.QueryLimits;

import java.util.List;

public interface VisualElementExportAttributes
{
    public boolean isAllRows();

    public void setAllRows(boolean allRows);

    public int getStartRow();

    /**
     * The default implementation rejects a start row of zero or less with
     * IllegalArgumentException.
     */
    public void setStartRow(int startRow);

    public int getNRows();

    public void setNRows(int nRows);

    public boolean isAllColumns();

    public void setAllColumns(boolean allColumns);

    public String[] getColumnNames();

    public void setColumnNames(String[] columnNames);

    public boolean isFormatted();

    public void setFormatted(boolean formatted);

    public boolean isRepeatLabels();

    public void setRepeatLabels(boolean repeatLabels);

    public String[] getHeaders();

    public void setHeaders(String[] headers);

    public String[] getFooters();

    public void setFooters(String[] footers);

    public void setAutoSizeColumnHeaders(boolean autoSizeColumnHeaders);

    public boolean isAutoSizeColumnHeaders();

    /**
     * Marked deprecated; getStringExpressionFilters and setStringExpressionFilters are the filter
     * accessors that are not deprecated.
     */
    @Deprecated
    public List<CategoryFilterInterface> getCategoryFilters();

    @Deprecated
    public void setCategoryFilters(List<CategoryFilterInterface> filters);

    public List<String> getStringExpressionFilters();

    public void setStringExpressionFilters(List<String> filters);

    /**
     * A long, so the row cap is not bound to the int range used by getNRows.
     */
    public long getMaxRowsToOutput();

    public void setMaxRowsToOutput(long maxRowsToOutput);

    public QueryLimits getQueryLimits();

    public void setQueryLimits(QueryLimits queryLimits);

    public void setExcelDataSheetName(String excelDataSheetName);

    public String getExcelDataSheetName();
}
