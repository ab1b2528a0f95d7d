package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Abstract class for all filter results table models.
 */

public abstract class AbstractFilterResultsTableModel extends AbstractTableModel {
    // Filter processor that supplies the filtered units.
    FilterProcessor _processor;

    // Name of the filter that will be used to retrieve units from the filter
    // processor.
    String _filterName;

    // Latest set of filtered results:
    FilterResults _results;

    // Definitions of columns to be displayed in the data table:
    FilterVariable[] _columnVars;

    // Data types of columns to be displayed in the data table:
    Integer[] _colDataTypes;

    // Format applied to each column of data:
    String[] _columnFormats;

    // Latest page of filtered units:
    ArrayList _resultRows;
    // Default page number (0 will return nothing)
    static final int DUMMY_PAGE = 0;
    // Current page number displayed/available:
    protected int _page_num;

    {
        // Starting at DUMMY_PAGE makes getRowCount report 0 until a real page is loaded, even
        // after column information has been fetched.
        _page_num = DUMMY_PAGE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public @Override
    String getColumnName(int column) {
        if ((_columnVars == null) || (_columnVars.length == 0)){
            return "";
        }
        // Column must lie in 0..length-1; a null entry shows as an empty header.
        FilterVariable var = _columnVars[column];
        return (var == null) ? "" : var.getName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return (_columnVars == null) ? 0 : _columnVars.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        // Short-circuit if no page is loaded:
        if (_page_num == DUMMY_PAGE) {
            return 0;
        }
        return (_resultRows == null) ? 0 : _resultRows.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int column) {
        if (_resultRows != null) {
            // Each row is a list of values in column order, read with the types and formats loaded
            // alongside it by loadPage.
            ArrayList<?> colValues = (ArrayList<?>)_resultRows.get(row);
            Object value;
            // Data type 0 denotes a character column
            if ( _colDataTypes[column].intValue() == 0 ){
                value = (String) colValues.get(column);
            } else {
                value = (Double) colValues.get(column);
            }
            // Apply format, if one was passed:
            SASFormat format = null;
            if (_columnFormats[column] != null) {
                try {
                    // If the format name cannot be resolved, the raw value is shown, trimmed.
                    format = SASFormat.getInstance(_columnFormats[column]);
                } catch (Exception e) {
                    // if this fails, just ignore but still output the actual value.
                } 
            }
            if (format != null) {
                return format.format(value);
            } else {
                return value.toString().trim();
            }
        }
        return "";
    }

    /**
     * If there are a set of units in the table model representing findings for units <em>x</em> to
     * <em>y</em>, this will retrieve the list of values for a single row.
     * 
     * @param row Row for which you want to retrieve the list of unit's aggregated values.
     * @return List of values for the specified row, or null if none was found.
     */
    ArrayList getRowValues(int row) {
        ArrayList colValues = null;
        if (_resultRows != null) {
            // Row is relative to the loaded page and must be within it.
            colValues = (ArrayList)_resultRows.get(row);
        }
        return colValues;
    }

    public int getPageNum() {
        return _page_num;
    }

    /**
     * 
     * @param page page to load; 0 only loads the column information
     * @return 0 on success or the error code on failure
     */
    protected int loadPage(int page) {
        ArrayList pages;
        int retVal = 0;
        int fetchPage = page;
        try {
            // Note that when data are not on the first page, we still need to
            // get the first page
            // from the SAS object because it contains the column information:
            if (page == 0) {
                // Page 0 is fetched as page 1 so column metadata still arrives; loadPage(0)
                // requests page 1 but then leaves _resultRows null.
                fetchPage++;
            }
            _results = _processor.getFilterResultPage(_filterName, fetchPage, true);
            if (_results != null){
                _columnVars = _results.getColumnVariables();
                _colDataTypes = _results.getColumnDataTypes();
                _columnFormats = _results.getColumnFormatNames();
                // Only the first entry of the result pages becomes the current rows.
                pages = (ArrayList)_results.getResultPages();

                // When no pages come back, the previous _resultRows stay in place.
                if (pages != null) {
                    if (page == 0) {
                        _resultRows = null;
                    } else {
                        _resultRows = (ArrayList)pages.get(0);
                    }
                    
                }
            }
        } catch (HierarchyFilterException e) {
            e.printStackTrace();
            // On failure the fields keep earlier values and the exception's code is returned; 0
            // means success.
            retVal = e.getCode();
        }
        return retVal;
    }

    protected void initModelDetails(FilterProcessor processor, String filterName) {
        _processor = processor;
        _filterName = filterName;

        // Load the first (or requested) page:
        loadPage(_page_num);
    }

    void cleanUpFilterModel() {
        _processor = null;
        _results = null;
        _columnVars = null;
        _colDataTypes = null;
        _columnFormats = null;
        _resultRows = null;

        // Listeners are told so an attached table redraws with no columns and no rows.
        fireTableDataChanged();
    }

}
