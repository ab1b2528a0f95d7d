/*
 * Holds one page of filter results as a Swing table model, where each row is a list of cell values
 * typed by _colDataTypes (0 character, 1 numeric). getValueAt shows missing numbers as ".",
 * returns the mapped value for by-variable columns, and formats other cells with a per-column
 * SASFormat, picking and caching one on first use when none was supplied. getRowValues and
 * getNumByvarForLevel hand the raw row lists and per-row by-variable counts to package code, and
 * the dirty flag is set by markAsDirty and cleared whenever rows or counts are replaced.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/** 
 *  A simple container that represents a single page of data.
 */
public class SimpleFilterPageTableModel extends AbstractTableModel {

    Integer[] _colDataTypes; // datatypes for each column: 0 character, 1 numeric

    FilterVariable[] _columnVars; //FilterVariables that represents the table columns.

    ArrayList _resultRows; //the data for this page.  Note it is up to the caller to ensure this array has the same number of elements (columns) as specified by colDataTypes.

    /**
     * One Integer per row, read by getNumByvarForLevel with the same row index as _resultRows.
     */
    List _numByVars;

    /**
     * Indexed by column; for a by-variable column, maps a raw cell value to the value shown
     * instead.
     */
    Map[] _byColumnValues;

    protected int _page_num;

    private boolean _isDirty = false;

    private SASFormat[] formats;

    public final static SASFormat nldFormat = SASFormat.getInstance("NLD.");

    public final static SASFormat nlbestFormat = SASFormat.getInstance("NLBEST.");

    public SimpleFilterPageTableModel(ArrayList resultRows, List numBYvars, Integer[] colDataTypes, String[] columnFormats, FilterVariable[] columnVars, int page) {

        _page_num = page;
        _resultRows = resultRows;
        _numByVars = numBYvars;
        _colDataTypes = colDataTypes;
        _columnVars = columnVars;
        setFormats(columnFormats, 0);

    }

    public SimpleFilterPageTableModel(ArrayList resultRows, List numBYvars, Integer[] colDataTypes, String[] columnFormats, FilterVariable[] columnVars, Map[] byColumnValues, int page)

    {

        this(resultRows, numBYvars, colDataTypes, columnFormats, columnVars, page);
        _byColumnValues = byColumnValues;
        // Rebuilds formats, starting at the number of maps, so the first that many columns get no
        // supplied format; for example, with 3 maps and 5 formats only columns 3 and 4 keep
        // theirs.
        setFormats(columnFormats, byColumnValues != null ? byColumnValues.length : 0);

    }

    public int getColumnCount() {
        return _colDataTypes == null ? 0 : _colDataTypes.length;
    }

    public int getRowCount() {
        return _resultRows == null ? 0 : _resultRows.size();

    }

    public Object getValueAt(int row, int column) {
        Object value;
        if (_resultRows != null) {
            ArrayList colValues = (ArrayList) _resultRows.get(row);
            //temporary fix for missing value in numeric columns.

            if (_colDataTypes[column].intValue() == 0)
                value = (String) colValues.get(column);
            else {
                // A numeric cell must hold a Double, or this cast throws.
                value = (Double) colValues.get(column);
                //if Nan return . as value.
                if (Double.isNaN(((Double) value).doubleValue()))
                    return ".";
            }

            //for byvar columns, return the mapped value if there is one
            Object returnValue;
            if (_columnVars[column].getType() == 1000) {
                // Needs a map at this column index; a mapped value is returned as is, unformatted.
                if ((returnValue = _byColumnValues[column].get(colValues.get(column))) != null)
                    return returnValue;

            }

            // apply a format to the values
            SASFormat format = formats[column];
            // With no supplied format, one is chosen from the column's filter type and stored in
            // formats, so later calls reuse it.
            if (format == null) {
                FilterVariable columnVar = _columnVars[column];
                int columnType = columnVar.getType();
                if (columnType == 1013) {
                    format = DescriptiveStatistics.getSASFormatToApply(columnVar.getName());
                    formats[column] = format;
                } else if (columnType == 1006 || columnType == 1007) {
                    format = StatisticsOfFit.getSASFormatToApply(columnVar.getName());
                    formats[column] = format;
                } else {
                    // For now if its a numeric column lets use the NLD format
                    if (_colDataTypes[column].intValue() == 1) {
                        try {
                            if (columnType == 1012)
                                format = nlbestFormat;
                            else
                                format = nldFormat;
                            formats[column] = format;

                        } catch (Exception e) {
                        }

                    }

                }
            }
            // Character columns without a supplied format reach here with null and are shown via
            // toString.
            if (format != null)
                return format.format(value);
            else
                return value.toString();

        }
        // With no rows, every cell reads as an empty string.
        return "";
    }

    //allows editing
    @Override
    public void setValueAt(Object value, int row, int column) {
        if (_resultRows != null) {
            ArrayList colValues = (ArrayList) _resultRows.get(row);

            // Edits the row list in place, the same list getRowValues returns.
            colValues.set(column, value);

        }

    }

    public void setResultRows(ArrayList resultRows) {
        _resultRows = resultRows;
        _isDirty = false;
    }

    public void setNumByVars(List numByVars) {
        _numByVars = numByVars;
        _isDirty = false;
    }

    ArrayList getRowValues(int row) {
        ArrayList colValues = null;

        if (_resultRows != null) {
            colValues = (ArrayList) _resultRows.get(row);
        }
        return colValues;
    }

    Integer getNumByvarForLevel(int row) {
        // With no count list, every row reports -1.
        if (_numByVars == null)
            return new Integer(-1);

        return (Integer) _numByVars.get(row);
    }

    public int getPageNum() {
        return _page_num;
    }

    public void markAsDirty() {
        _isDirty = true;
    }

    public boolean isDirty() {
        return _isDirty;
    }

    /**
     * Entries before startIndex, and blank or unparseable formats, stay null; a parse failure is
     * silently skipped. A null columnFormats leaves formats unchanged.
     */
    private void setFormats(String[] columnFormats, int startIndex) {
        if (columnFormats != null) {
            int total_columns = columnFormats.length;
            formats = new SASFormat[total_columns];
            for (int column = startIndex; column < total_columns; column++) {
                try {
                    if (columnFormats[column] != null && columnFormats[column].trim().length() > 0)
                        formats[column] = SASFormat.getInstance(columnFormats[column]);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Leaves _numByVars and _byColumnValues set; afterwards getValueAt returns an empty string and
     * the column count is zero.
     */
    void cleanUpFilterModel() {
        _colDataTypes = null;
        formats = null;
        _columnVars = null;
        _resultRows = null;
    }
}
