package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;
import javax.swing.text.DefaultFormatter;

/**
 * A filter for a set of columns, based on matching string and/or formatted
 * string.
 * 
 */
public class QuickFilter implements FilterInterface {
	private int[] _columns;
	/**
	 * This list is indexed in parallel with _columns, not by model column. It must be either empty
	 * or at least as long as _columns, and an element may be null to use the default text.
	 */
	private List _formatters = null; // A list of formatter objects.
										// (DefaultFormatter objects or null).
	private List _filterValues = new ArrayList();
	private static final String FILTER_SEPARATOR = " ";

	/**
	 * QuickFilter constructor.
	 * 
	 * @param columns
	 *            indices of columns used for filtering.
	 * @param formatters
	 *            a list of DefaultFormatter objects, empty list if there are no
	 *            DefaultFormatter objects.
	 */
	public QuickFilter(int[] columns, List formatters) {
		_columns = columns;
		_formatters = formatters;
	}

	/**
	 * Sets the filter text. The text is tokenized to be used for matching
	 * against the table row objects.
	 * 
	 * @param text
	 *            the filter text value.
	 */
	public void setFilterText(String text) {
		_filterValues = parseFilterText(text);
	}

	/**
	 * Clears the filter text. All rows are visible after clear.
	 */
	public void clear() {
		// An empty value list makes isRowVisible accept every row.
		_filterValues.clear();
	}

	/**
	 * Filter returns true if the row is visible, false if the row is to be
	 * hidden.
	 * 
	 * @param row
	 *            the row index.
	 * @param model
	 *            the table model.
	 * @return true if the specified specified row is visible, false if the row
	 *         is to be hidden.
	 */
	public boolean isRowVisible(int row, TableModel model) {
		boolean rval = true;
		if (!_filterValues.isEmpty()) {
			// Both properties default to true and are read on every row, so a change applies on
			// the next filtering pass.
			boolean matchAll = AppHelper.getHostProps().getBooleanProperty(
					"maFilterMatchAll", true);
			boolean ignoreCase = AppHelper.getHostProps().getBooleanProperty(
					"maFilterIgnoreCase", true);
			// In match-all mode the result starts true and any missed token hides the row. In
			// match-any mode it starts false and any matched token shows it. For example, with
			// tokens "ab cd" and row values ["abc", "x"], match-all hides the row and match-any
			// shows it.
			rval = matchAll;
			List rowValues = new ArrayList();
			// Convert values to strings. Note that the formatter index is the
			// index into the list of _columns.
			for (int i = 0; i < _columns.length; i++) {
				rowValues.add(convertValueToString(model.getValueAt(row,
						_columns[i]), i));
			}
			boolean match;
			Object filterValue;
			Iterator iter = _filterValues.iterator();
			while (iter.hasNext()) {
				filterValue = iter.next();
				match = this.isRowMatch(rowValues, filterValue, ignoreCase);
				if (matchAll && !match) {
					rval = false;
					break; // Stop processing.
				}
				if (!matchAll && match) {
					rval = true;
					break; // Stop processing.
				}
			}
		}

		return rval;
	}

	/**
	 * Default implementation returns true is one of the values in the List
	 * matches the filter value.
	 * 
	 * @param rowValues
	 *            a List of values for filtering.
	 * @param filterValue
	 *            the value to be used for matching.
	 * @param ignoreCase
	 *            true to ignore case, and false to indicate match case.
	 * @return true if a value in the List matches the filter value, and false
	 *         otherwise.
	 */
	private boolean isRowMatch(List rowValues, Object filterValue,
			boolean ignoreCase) {
		Iterator iter = rowValues.iterator();
		while (iter.hasNext()) {
			String rowValue = (String) iter.next();
			if (AppUtil.matchString(rowValue, filterValue, ignoreCase)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits a string with the blank character delimiter into a List of
	 * strings, hence allowing each word to be matched against the table row.
	 * 
	 * @param filterText
	 *            the filter text value.
	 * @return the List of the parsed strings (String objects).
	 */
	private List parseFilterText(String filterText) {
		List rval = new ArrayList();
		if (!AppUtil.isEmpty(filterText)) {
			// The text is split on single spaces only. Repeated spaces produce empty tokens, which
			// are dropped below, so "a  b" becomes [a, b]. Tabs are not separators.
			String[] tokens = filterText.split(FILTER_SEPARATOR);
			for (int i = 0; i < tokens.length; i++) {
				if (!tokens[i].equals("")) {
					rval.add(tokens[i]);
				}
			}
		}
		return rval;
	}

	/**
	 * Converts the table value to a string that can be used to filter on the
	 * table row.
	 * 
	 * @param value
	 *            the table value.
	 * @param index
	 *            the index into the _columns array, which is also the index to
	 *            the formatter array.
	 * @return a string that is a representation of the table value, to be used
	 *         for filtering.
	 */
	private String convertValueToString(Object value, int index) {
		String rval = "";
		DefaultFormatter formatter = null;
		if (!AppUtil.isEmpty(_formatters)) {
			// The index is the position in _columns, not the model column index.
			formatter = (DefaultFormatter) _formatters.get(index);
		}
		// No formatter, so use the string representation.
		if (formatter == null) {
			rval = TextFormatter.formatValue(value);
		} else {
			try {
				rval = formatter.valueToString(value);
			} catch (ParseException e) {
				// If formatting fails, the error is logged and the value is treated as an empty
				// string.
				AppLog.logError("Error occurred in formatter.valueToString()", e);
			}
		}
		return rval;
	}

}
