package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;

/**
 * PagedTableModel that is used to present Filter results.
 * <p>
 * Provides the actual ability to fetch filter results one page at a time from
 * the FilterProcessor and present them as a TableModel.
 *
 */
public class FilterResultsPagedTableModel extends AbstractPagedTableModel {

	FilterProcessor _processor;
	String _filterName;
	FilterResults _results;
	FilterVariable[] _columnVars;
	Integer[] _colDataTypes;
	String[] _columnFormats;

	ArrayList _resultRows;

	/**
	 * Constructor for the FilterResultsPagedTableModel instance. <p> Shows the
	 * first page by default.
	 * @param processor Filter processor used to fetch the result pages.
	 * @param results
	 *            Filter results object to show.
	 * @param filterName Name of the filter.
	 */
	public FilterResultsPagedTableModel(FilterProcessor processor, FilterResults results, String filterName)
			throws PageDoesNotExistException {
		this(processor, results, filterName, 1);
	}

	/**
	 * Constructor for the FilterResultsPagedTableModel instance. <p> Shows the
	 * page specification by default.
	 * @param processor Filter processor used to fetch the result pages.
	 * @param results
	 *            Filter results object to show.
	 * @param filterName Name of the filter.
	 * @param currPage
	 *            Page number to show.
	 */
	public FilterResultsPagedTableModel(FilterProcessor processor, FilterResults results, String filterName,
			int currPage) throws PageDoesNotExistException {

		// results is used only for the page count, truncated to int, and must not be null. Rows
		// are fetched again through loadPage.
		super(new Double(results.getMaxPageNumber()).intValue(), currPage);

		initModelDetails(processor, results, filterName, currPage);
	}

	/**
	 * @see AbstractPagedTableModel#loadPage(int)
	 */
	@Override
	public int loadPage(int page) {

		// Returns 0 on success or the exception code on failure. On failure the previously loaded
		// rows and columns stay in place.
		int retVal = 0;

		try {
			_results = _processor.getFilterResultPage(_filterName, page, true);

			if (_results != null) {
				_columnVars = _results.getColumnVariables();
				_colDataTypes = _results.getColumnDataTypes();
				_columnFormats = _results.getColumnFormatNames();

				ArrayList pages = (ArrayList)_results.getResultPages();

				// Only the first result page is shown, since one page is requested.
				if (pages != null)
					_resultRows = (ArrayList)pages.get(0);
			}
		} catch (HierarchyFilterException e) {
			e.printStackTrace();
			retVal = e.getCode();
		}

		return retVal;
	}

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnName
     */
	@Override
	public String getColumnName(int column) {  
	    // column must be below getColumnCount(). A null variable gives an empty header.
	    FilterVariable var=_columnVars[column];
	    return (var==null)?"":var.getName();
	    
	}

	public int getColumnCount() {
		return (_columnVars == null) ? 0 : _columnVars.length;
	}

	public int getRowCount() {
		return (_resultRows == null) ? 0 : _resultRows.size();
	}

	public Object getValueAt(int row, int column) {

		Object value;
		ArrayList colValues = (ArrayList)_resultRows.get(row);
		// data type 0 marks a character column
		if (_colDataTypes[column].intValue() == 0)
			value = (String)colValues.get(column);
		else
			value = (Double)colValues.get(column);

		// The format is looked up for every cell. An unknown format name is ignored, and the value
		// falls back to its trimmed text.
		SASFormat format = null;
		if (_columnFormats[column] != null) {
			try {
                format = SASFormat.getInstance(_columnFormats[column]);
            }
            catch (Exception e) {
            }
            
            if (format != null) {
            	return format.format(value);
            }
		}

		return value.toString().trim();
	}

	void initModelDetails(FilterProcessor processor, FilterResults results, String filterName, int page) {
		_processor = processor;
		_filterName = filterName;

		loadPage(page);
	}

	void cleanUpFilterModel() {
		_processor = null;
		_results = null;
		_columnVars = null;
		_colDataTypes = null;
		_columnFormats = null;
		_resultRows = null;

		// Listeners re-read the model and see zero rows and columns.
		fireTableDataChanged();
	}
}
