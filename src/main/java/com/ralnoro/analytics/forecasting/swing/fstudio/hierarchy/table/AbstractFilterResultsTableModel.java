package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that shows a single page of filter results, fetched from the filter processor.
 */
public abstract class AbstractFilterResultsTableModel extends AbstractTableModel {
	FilterProcessor _processor;
	String _filterName;
	FilterResults _results;
	FilterVariable[] _columnVars;
	Integer[] _colDataTypes;
	String[] _columnFormats;
	ArrayList _resultRows;

	/**
	 * Page 0 is never shown. Loading it fetches page 1 only to read the column metadata.
	 */
	static final int DUMMY_PAGE = 0;
	protected int _page_num = DUMMY_PAGE; // Current page number

	public String getColumnName(int column) {
		if (_columnVars == null || _columnVars.length == 0) {
			return "";
		} else {
			FilterVariable var = _columnVars[column];
			return (var == null) ? "" : var.getName();
		}
	}

	public int getColumnCount() {
		return (_columnVars == null) ? 0 : _columnVars.length;
	}

	public int getRowCount() {
		// No rows are reported while on the dummy page, even if rows are held.
		if (_page_num == DUMMY_PAGE) {
			return 0;
		}
		return (_resultRows == null) ? 0 : _resultRows.size();
	}

	public Object getValueAt(int row, int column) {
		if (_resultRows != null) {
			ArrayList colValues = (ArrayList) _resultRows.get(row);

			Object value;
			// Data type 0 holds character values, everything else numeric
			if (_colDataTypes[column].intValue() == 0) {
				value = (String) colValues.get(column);
			} else {
				// Non-character columns must hold Double values, or this cast throws
				// ClassCastException.
				value = (Double) colValues.get(column);
			}

			// Format value if necessary and return
			SASFormat format = null;
			// The format is looked up on every call. An unknown format name falls back to the raw
			// value.
			if (_columnFormats[column] != null) {
				try {
					format = SASFormat.getInstance(_columnFormats[column]);
				} catch (Exception fe) {
					// was a bad format name, so just return raw data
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

	ArrayList getRowValues(int row) {
		ArrayList colValues = null;

		if (_resultRows != null) {
			colValues = (ArrayList) _resultRows.get(row);
		}
		return colValues;
	}

	public int getPageNum() {
		return _page_num;
	}

	// Requests for filter result page corresponding to "page" from
	// server. If 0 is passed as parameter, first page is requested
	// and no result rows are loaded. For any other page,
	// rows corresponding to the result page are loaded
	// and set in the table model.

	protected int loadPage(int page) {
		// Returns 0 on success, or the code of the filter exception.
		int retVal = 0;

		int fetchPage = page;
		try {
			if (page == DUMMY_PAGE) {
				fetchPage++;
			}

			_results = _processor.getFilterResultPage(_filterName, fetchPage, true);

			if (_results != null) {
				_columnVars = _results.getColumnVariables();
				_colDataTypes = _results.getColumnDataTypes();
				_columnFormats = _results.getColumnFormatNames();
				ArrayList pages = (ArrayList) _results.getResultPages();

				// If the result has no pages, the rows loaded earlier are kept.
				if (pages != null) {
					// If DUMMY_PAGE was requested, no rows are kept
					// in the table model.
					if (page == DUMMY_PAGE) {
						_resultRows = null;
					} else {
						// Only the first page in the result is used.
						_resultRows = (ArrayList) pages.get(0);
					}
				}
			}
		} catch (HierarchyFilterException hfe) {
			hfe.printStackTrace();
			retVal = hfe.getCode();
		}

		return retVal;
	}

	protected void initModelDetails(FilterProcessor processor, String filterName) {
		_processor = processor;
		_filterName = filterName;
		// With the page number still at DUMMY_PAGE, this loads only the column metadata.
		loadPage(_page_num);
	}

	void cleanUpFilterModel() {
		_processor = null;
		_results = null;
		_columnVars = null;
		_colDataTypes = null;
		_columnFormats = null;
		_resultRows = null;

		// Listeners are notified after every field is cleared, so the table sees no columns and no
		// rows.
		fireTableDataChanged();
	}
}
