/*
 * Holds export settings for one visual element in plain fields. The defaults export all rows and
 * all columns, formatted, without repeated labels, with auto-sized column headers and the shared
 * default sheet name. Instances come only from getInstance, because the constructor is private.
 * Array settings are copied on the way in and out, while the list and QueryLimits settings are
 * stored and returned by reference.
 */
package com.ralnoro.bidata.excel.impl;

import com.ralnoro.bicommon.export.office.commands.multidata.DataDefinitionExportAttributes;
import com.ralnoro.bidata.excel.VisualElementExportAttributes;
import com.ralnoro.bidata.query.filter.CategoryFilterInterface;
import com.ralnoro.bidata.query.limit.QueryLimits;

import java.util.List;

public class DefaultVisualElementExportAttributes implements VisualElementExportAttributes
{

    protected boolean allRows = true;
    /**
     * Rows count from 1; setStartRow refuses anything lower.
     */
    protected int startRow = 1;
    /**
     * Starts at -1; setNRows accepts any int, including negatives.
     */
    protected int nRows = -1;
    protected boolean allColumns = true;
    /**
     * Starts as an empty array rather than null, so getColumnNames returns an empty copy until it
     * is set; passing null stores null.
     */
    protected String[] columnNames = new String[0];
    protected boolean formatted = true;
    protected boolean repeatLabels = false;
    protected String[] headers = null;
    protected String[] footers = null;
    protected boolean autoSizeColumnHeaders = true;
    @Deprecated
    protected List<CategoryFilterInterface> categoryFilters = null;
    protected List<String> stringExpressionFilters = null;
    /**
     * Stays 0 until it is set, and queryLimits stays null.
     */
    protected long maxRowsToOutput;
    protected QueryLimits queryLimits;
    protected String excelDataSheetName = DataDefinitionExportAttributes.DEFAULT_EXCEL_DATA_SHEET_NAME;

    /**
     * Each call builds a new, independent instance with the default values and returns it as the
     * interface type.
     */
    public static VisualElementExportAttributes getInstance()
    {
        return new DefaultVisualElementExportAttributes();
    }

    private DefaultVisualElementExportAttributes()
    {
    }

    public boolean isAllRows()
    {
        return allRows;
    }

    public void setAllRows(boolean allRows)
    {
        this.allRows = allRows;
    }

    public int getStartRow()
    {
        return startRow;
    }

    public void setStartRow(int startRow)
    {
        // A start row of zero or less throws an exception with no message and keeps the current
        // value.
        if (startRow <= 0)
        {
            throw new IllegalArgumentException();
        }

        this.startRow = startRow;
    }

    public int getNRows()
    {
        return nRows;
    }

    public void setNRows(int nRows)
    {
        this.nRows = nRows;
    }

    public boolean isAllColumns()
    {
        return allColumns;
    }

    public void setAllColumns(boolean allColumns)
    {
        this.allColumns = allColumns;
    }

    public String[] getColumnNames()
    {
        // Returns a shallow clone, so edits to the returned array do not reach the stored one;
        // null stays null.
        return columnNames != null ? columnNames.clone() : null;
    }

    public void setColumnNames(String[] columnNames)
    {
        // Clones the caller's array, so later changes to that array do not affect this object.
        this.columnNames = columnNames != null ? columnNames.clone() : null;
    }

    public boolean isFormatted()
    {
        return formatted;
    }

    public void setFormatted(boolean formatted)
    {
        this.formatted = formatted;
    }

    public boolean isRepeatLabels()
    {
        return repeatLabels;
    }

    public void setRepeatLabels(boolean repeatLabels)
    {
        this.repeatLabels = repeatLabels;
    }

    public String[] getHeaders()
    {
        return headers != null ? headers.clone() : null;
    }

    public void setHeaders(String[] headers)
    {
        this.headers = headers != null ? headers.clone() : null;
    }

    public String[] getFooters()
    {
        return footers != null ? footers.clone() : null;
    }

    public void setFooters(String[] footers)
    {
        this.footers = footers != null ? footers.clone() : null;
    }

    public void setAutoSizeColumnHeaders(boolean autoSizeColumnHeaders)
    {
        this.autoSizeColumnHeaders = autoSizeColumnHeaders;
    }

    public boolean isAutoSizeColumnHeaders()
    {
        return autoSizeColumnHeaders;
    }

    @Deprecated
    public List<CategoryFilterInterface> getCategoryFilters()
    {
        // Returns the stored list itself, so a caller's changes to it show up here; the string
        // expression filters behave the same way.
        return categoryFilters;
    }

    @Deprecated
    public void setCategoryFilters(List<CategoryFilterInterface> filters)
    {
        this.categoryFilters = filters;
    }

    public List<String> getStringExpressionFilters()
    {
        return stringExpressionFilters;
    }

    public void setStringExpressionFilters(List<String> stringExpressionFilters)
    {
        this.stringExpressionFilters = stringExpressionFilters;
    }

    public long getMaxRowsToOutput()
    {
        return this.maxRowsToOutput;
    }

    public void setMaxRowsToOutput(long maxRowsToOutput)
    {
        this.maxRowsToOutput = maxRowsToOutput;
    }

    public QueryLimits getQueryLimits()
    {
        return queryLimits;
    }

    public void setQueryLimits(QueryLimits queryLimits)
    {
        this.queryLimits = queryLimits;
    }

    public void setExcelDataSheetName(String excelDataSheetName) 
    {
        // There is no null check, so passing null replaces the default sheet name with null.
        this.excelDataSheetName = excelDataSheetName;    
    }

    public String getExcelDataSheetName() 
    {
        return excelDataSheetName;
    }
}
