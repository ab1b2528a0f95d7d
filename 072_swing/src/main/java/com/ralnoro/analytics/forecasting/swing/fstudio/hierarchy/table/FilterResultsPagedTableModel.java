package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;

/**
 * FilterResultsPagedTableModel. TableModel for a page of a Filter Results
 */
public class FilterResultsPagedTableModel extends AbstractPagedTableModel {

	/**
	 * FilterProcessor to be used for retreiving pages.
	 */
	FilterProcessor _processor;

	/**
	 * The filter name against which the filter results are to be retreived.
	 */
	String _filterName;

	/**
	 * Latest filter results retreived for a single page.
	 */
	FilterResults _results;

	/**
	 * The columns of the variales associated with the filter.
	 */
	FilterVariable[] _columnVars;

	/**
	 * The data types of the variables associated with the filter.
	 */
	Integer[] _colDataTypes;

	/**
	 * The column format names.
	 */
	String[] _columnFormats;

	/**
	 * The result rows associated with the currently loaded page.
	 */
	ArrayList _resultRows;

	/**
	 * Constructs a <code>FilterResultsPagedTableModel</code> that is initialized
	 * with <code>processor</code> as the FilterProcessor, <code>results</code> as
	 * the FilterResults, <code>filterName</code> as the filter name and page 
	 * number as the first page i.e. '1'. 
	 * 
	 * @param processor - to be used to retreive pages
	 * @param results - filter results
	 * @param filterName - name against which the results are to be retreived
	 * @throws PageDoesNotExistException - if the first page does not exists.
	 */
	public FilterResultsPagedTableModel(FilterProcessor processor,
			FilterResults results, String filterName)
		throws PageDoesNotExistException
	{
		this(processor, results, filterName, 1); //by default the first page		
	}
	
	/**
	 * Constructs a <code>FilterResultsPagedTableModel</code> that is initialized
	 * with <code>processor</code> as the FilterProcessor, <code>results</code> as
	 * the FilterResults, <code>filterName</code> as the filter name and page 
	 * number as the parameter supplied. 
	 * 
	 * @param processor - to be used to retreive pages
	 * @param results - filter results
	 * @param filterName - name against which the results are to be retreived
	 * @param currPage - the initial current page number
	 * @throws PageDoesNotExistException - if the page does not exist.
	 */
	public FilterResultsPagedTableModel( FilterProcessor processor,
				FilterResults results, String filterName, int currPage)
		throws PageDoesNotExistException {
		
			// The results argument supplies only the page count here; the rows themselves are
			// fetched again by loadPage.
			super(new Double(results.getMaxPageNumber()).intValue(), currPage);
			
			initModelDetails(processor, results, filterName, currPage);
	}

	
	/**
	 * Loads the page specified by page. Updates the model with 
	 * the loaded page.
	 * 
	 * @param page - the page number to be loaded
	 * @return - the error code
	 */
	@Override
	public int loadPage(int page)
	{		
		// Returns 0 on success or the exception's code. On failure or null results, the previous
		// page's rows and columns stay in place.
		int retVal = 0;
		try {
			_results = _processor.getFilterResultPage(_filterName, page, true);

			if (_results != null) {
				_columnVars = _results.getColumnVariables();
				_colDataTypes = _results.getColumnDataTypes();
				_columnFormats = _results.getColumnFormatNames();

				ArrayList pages = (ArrayList) _results.getResultPages();
				if (pages != null)
					_resultRows = (ArrayList) pages.get(0);
			}

		} catch (HierarchyFilterException e) {
			e.printStackTrace();
			retVal = e.getCode();
		}
		
		return retVal;
	}
	
	@Override
	public String getColumnName(int column) {
		// Columns must have been loaded, or this throws.
		FilterVariable var = _columnVars[column];
		return var == null ? "" : var.getName();
	}

	public int getColumnCount() {
		return _columnVars == null ? 0 : _columnVars.length;
	}

	public int getRowCount() {
		return _resultRows == null ? 0 : _resultRows.size();
	}

	public Object getValueAt(int row, int column) {
		ArrayList colValues = (ArrayList) _resultRows.get(row);
		Object value;
		// Type 0 marks a string column; any other type is read as a Double, so the stored cell
		// must match or the cast fails.
		if (_colDataTypes[column].intValue() == 0)
			value = (String) colValues.get(column);
		else
			value = (Double) colValues.get(column);

		SASFormat format = null;
		// The format is looked up on every call. An unknown format name falls back to the trimmed
		// string.
		if (_columnFormats[column] != null) {
			try {
				format = SASFormat.getInstance(_columnFormats[column]);
			} catch (Exception e) { // ignore
			}
		}

		// format the returned value if format is available; otherwise, return the trimmed toString() value
		if (format != null){
			return format.format(value);
		}
		else{
			return value.toString().trim();
		}
	}
	
	/**
	 * Initializes all details associated with this model
	 */
	void initModelDetails(
			 FilterProcessor processor,
			 FilterResults results,
			 String filterName,
			 int page){
		_processor = processor;
		_filterName = filterName;

		// Load the requested page
		loadPage(page);
		
	}
	
	void cleanUpFilterModel(){
		_processor = null;
		_results = null;
		_columnVars = null;
		_colDataTypes = null;
		_columnFormats = null;
		_resultRows = null;
		
		// With the fields nulled, the row and column counts report 0, so the table repaints empty.
		fireTableDataChanged();
		
	}
}
