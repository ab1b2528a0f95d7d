package com.ralnoro.bidata.result.multiResult.parentwithSplitChildren;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.brush.UniqueColumnRow;
import com.ralnoro.bidata.result.invalid.InvalidQueryRunner;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * A ChildForSplitData is responsible for a result for a single parent row key.
 * It exposes the rows of the master child result that match the parent row,
 * without the columns corresponding to the parent categorical columns.
 *
 */
public class ChildForSplitData implements InternalResultInterface {
	/**
	 * Start and end are both inclusive row indices in the master child result. For example, start
	 * 4 and end 6 give 3 rows.
	 */
	public static class RowIndices {
		private long _start;
		private long _end;
		
		public RowIndices(long start, long end) {
			_start = start;
			_end = end;
		}
		
		public long getRowCount() {
			return (_end - _start + 1);
		}
		
		public long getStart() {
			return _start;
		}
	}

	private InternalResultInterface _masterChildResult = null;
	private long _rowIndex = 0;
	private List<RowIndices> _rowIndicesList = new ArrayList<RowIndices>();
	
	/**
	 * An entry is true when the master column is kept. With an invalid master, the array stays
	 * empty, so there are zero columns.
	 */
	private boolean[] _hiddenAndVisibleColumnDrop = new boolean[0]; 
	
	public ChildForSplitData(InternalResultInterface parentResult, long parentRowIndex, InternalResultInterface masterChildResult, List<String> parentCategoricalColumns) {
		this._rowIndex = parentRowIndex;
		if (parentResult != null && masterChildResult != null) {
			_masterChildResult = masterChildResult;
			setupColumnLookups(masterChildResult, parentCategoricalColumns);
			boolean match = false;
			long startOfMatch = 0;
			UniqueColumnRow parentUniqueRow = new UniqueColumnRow(parentRowIndex, parentResult);
			long rowsToTraverse = masterChildResult.getTotalRowCount();
			// Master rows are scanned in order. Each unbroken run of rows whose key equals the
			// parent row becomes one range. Example: matches at rows 2, 3 and 7 give [2..3] and
			// [7..7], which is 3 rows.
			for (long rowToConsider = 0; rowToConsider < rowsToTraverse; rowToConsider++) {
				UniqueColumnRow childUniqueRow = new UniqueColumnRow(rowToConsider, masterChildResult);
				if (parentUniqueRow.equals(childUniqueRow)) {
					if (!match) {
						match = true;
						startOfMatch = rowToConsider;
					}
				}
				else {
					if (match) {
						match = false;
						RowIndices rowIndices = new RowIndices(startOfMatch, rowToConsider - 1);
						_rowIndicesList.add(rowIndices);
					}
				}
			}
			// This closes a run that reaches the last master row, which the loop never closes
			// itself.
			if (match) {
				RowIndices rowIndices = new RowIndices(startOfMatch, rowsToTraverse - 1);
				_rowIndicesList.add(rowIndices);
			}
		}
		else {
			// A null parent or master yields no ranges, so this result reports zero rows.
			_masterChildResult = new InvalidQueryRunner();
		}
	}
	
	/**
	 * Setup cross-reference lookups removing columns corresponding to parent categorical columns.
	 * @param masterChildResult The master child result
	 * @param parentCategoricalColumnList The names of the parent categorical columns
	 */
	private void setupColumnLookups(InternalResultInterface masterChildResult, List<String> parentCategoricalColumnList) {
		int hiddenAndVisibleColumnCount = masterChildResult.getColumnCount();
		
		_hiddenAndVisibleColumnDrop = new boolean[hiddenAndVisibleColumnCount]; 
		
		for (int index = 0; index < hiddenAndVisibleColumnCount; index++) {
			boolean include = true;
			ColumnInfoInterface columnInfo = masterChildResult.getColumnInfo(index);
			if (columnInfo != null) {
				// Columns named as parent categorical columns are dropped. A column without info
				// is always kept.
				if (CollectionUtil.isIdentifierInList(columnInfo.getName(), parentCategoricalColumnList)) {
					include = false;
				}
			}
			_hiddenAndVisibleColumnDrop[index] = include;
		}
	}
	
	/**
	 * Nothing to initialize
	 */
	@Override
	public void initialize() {
	}

	/**
	 * Get the name of the master child result plus a translation of the input parent row index
	 */
	@Override
	public String getName() {
		// This uses the same name#row form as the key cells that ParentForSplitChildren writes.
		return _masterChildResult.getName() + "#" + Long.valueOf(_rowIndex).toString();
	}
	
	/**
	 * Get the total number of rows which corresponds to the number of rows in the master child corresponding with the input parent row index.
	 */
	@Override
	public long getTotalRowCount() {
		long totalCount = 0;
		for (int index = 0; index < _rowIndicesList.size(); index++) {
			totalCount += _rowIndicesList.get(index).getRowCount();
		}
		return totalCount;
	}

	/**
	 * Get the total number of rows which corresponds to the number of rows in the master child corresponding with the input parent row index.
	 */
	@Override
	public long getActualDataRowCount() {
		return getTotalRowCount();
	}
	
	/**
	 * Translate actual result row to master child result row
	 * @param rowIndex The row index in this result
	 * @return The row index in the master child result, or 0 if out of range
	 */
	private long getTranslatedRow(long rowIndex) {
		// The row is walked through the ranges in order. Example: with ranges [2..3] and [7..7],
		// row 2 maps to master row 7. An out-of-range row maps to master row 0 rather than
		// failing.
		long currentRowIndex = rowIndex;
		for (int index = 0; index < _rowIndicesList.size(); index++) {
			if (currentRowIndex < _rowIndicesList.get(index).getRowCount()) {
				return _rowIndicesList.get(index).getStart() + currentRowIndex;
			}
			currentRowIndex -= _rowIndicesList.get(index).getRowCount();
		}
		return 0;
	}
	
	/**
	 * Translate actual hidden and visible index to master hidden and visible index
	 * @param columnIndex The column index in this result
	 * @return The column index in the master child result, or 0 if out of range
	 */
	private int getHiddenAndVisibleColumnIndexTranslated(int columnIndex) {
		// This returns the index of the n-th kept column. Example: flags [false, true, true] map
		// column 0 to master column 1. An out-of-range index falls back to master column 0.
		int count = 0;
		for (int index = 0; index < _hiddenAndVisibleColumnDrop.length; index++) {
			if (_hiddenAndVisibleColumnDrop[index]) {
				if (count == columnIndex) {
					return index;
				}
				count++;
			}
		}
		return 0;
	}
	
	/**
	 * Get the column count.
	 */
	@Override
	public int getColumnCount() {
		int count = 0;
		for (int index = 0; index < _hiddenAndVisibleColumnDrop.length; index++) {
			if (_hiddenAndVisibleColumnDrop[index]) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Get the cell at a particular row and hidden and visible column index.  
	 * The hidden and visible column indices are translated to the master hidden and visible column indices.
	 * The actual row index is translated to the master row index.
	 */
	@Override
	public Object getCellAt(long row, int column) {
		long translatedRow = getTranslatedRow(row);
		int translatedColumn = getHiddenAndVisibleColumnIndexTranslated(column);
		return _masterChildResult.getCellAt(translatedRow, translatedColumn);
	}

	/**
	 * Get the row metadata at a particular row index.  The index is translated to the master row.
	 */
	@Override
	public RowMetadata getRowMetadata(long row) {
		long translatedRow = getTranslatedRow(row);
		return _masterChildResult.getRowMetadata(translatedRow);
	}

	/**
	 * Get the error handler for the master child.
	 */
	@Override
	public DataErrorHandlerInterface getDataErrorHandler() {
		return _masterChildResult.getDataErrorHandler();
	}

	/**
	 * Get the column info for the actual hidden and visible column index.  The index is translated to the master hidden and visible index.
	 */
	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex) {
		int translatedColumn = getHiddenAndVisibleColumnIndexTranslated(columnIndex);
		return _masterChildResult.getColumnInfo(translatedColumn);
	}
	
	/**
	 * Get the last known data update for the physical table.
	 */
	@Override
	public Date getLastKnownDataUpdate() {
		return _masterChildResult.getLastKnownDataUpdate();
	}

	/**
	 * Get the text report of the actual result, using hidden and visible columns.
	 */
	@Override
	public String toString() {
		return ResultHelper.toStringHiddenAndVisible(this);
	}
	
	/**
	 * Whether totals exist.
	 */
	@Override
	public boolean totalsExist() {
		return false;
	}

	/**
	 * Get the list of totals to remove.
	 */
	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
		return null;
	}

	/**
	 * Is this a row of total type.
	 */
	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType) {
		return false;
	}

	/**
	 * Get the locale of the data source.
	 */
	@Override
	public Locale getDataSourceLocale() {
		return _masterChildResult.getDataSourceLocale();
	}
	
	/**
	 * Get a property.  
	 */
	@Override
	public Object getProperty(String name) {
		return _masterChildResult.getProperty(name);
	}
	
	/**
	 * Get the property map.  
	 */
	@Override
	public Map<String, Object> getPropertyMap() {
		return _masterChildResult.getPropertyMap();
	}
}
