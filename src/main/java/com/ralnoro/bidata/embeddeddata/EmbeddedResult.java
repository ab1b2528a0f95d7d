/*
 * Holds column-oriented data in memory: a list of EmbeddedColumn objects, each storing its own
 * values, plus a row count and a name that are set from outside, as ParseCSVIntoEmbeddedResult
 * does. A cell is read by picking the column by index and asking it for the value at the row.
 * Column metadata is wrapped in a new EmbeddedColumnInfo on each request. The result reports no
 * totals, row metadata, properties or update date, and uses the JVM default locale.
 */
package com.ralnoro.bidata.embeddeddata;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EmbeddedResult implements InternalResultInterface {

	 private List<EmbeddedColumn> _embeddedColumnList = new ArrayList<EmbeddedColumn>();
	 /**
	  * Set separately from the columns; nothing here checks it against the number of values each
	  * column holds.
	  */
	 private int _rowCount;
	 private String _name;
	 private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();

	public EmbeddedResult() {
	}

	public void initialize() {
	}

	/**
	 * Returns null rather than throwing for an index at or past the column count.
	 */
	public EmbeddedColumn getEmbeddedColumn(int columnIndex) {
		EmbeddedColumn result = null;
		if (columnIndex < _embeddedColumnList.size()) {
			result = _embeddedColumnList.get(columnIndex);
		}
		return result;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show through here.
	 */
	public void setEmbeddedColumns(List<EmbeddedColumn> embeddedColumnList) {
		_embeddedColumnList = embeddedColumnList;
	}

	public void setRowCount(int rowCount) {
		_rowCount = rowCount;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	/**
	 * Total and actual data row counts are the same number, because totalsExist is always false.
	 */
	public long getTotalRowCount() {
		return _rowCount;
	}

	public long getActualDataRowCount() {
		return _rowCount;
	}

	public int getColumnCount() {
		return _embeddedColumnList.size();
	}

	/**
	 * The long row is cast to int for the column lookup. A column index past the end gives null,
	 * and range checks on the row are left to EmbeddedColumn.getValue.
	 */
	public Object getCellAt(long row, int column) { 
		if (column < _embeddedColumnList.size()) {
			EmbeddedColumn embeddedColumn = _embeddedColumnList.get(column);
			return embeddedColumn.getValue((int) row);
		}
		return null;
	}

	public DataErrorHandlerInterface getDataErrorHandler() {
		return _dataErrorHandler;
	}

	/**
	 * A column index past the end gets an InvalidColumnInfo instead of null, so callers can always
	 * call methods on the result.
	 */
	public ColumnInfoInterface getColumnInfo(int columnIndex) {
		if (columnIndex < _embeddedColumnList.size()) {
			return new EmbeddedColumnInfo(_embeddedColumnList.get(columnIndex));
		}
		return new InvalidColumnInfo();
	}

	public Date getLastKnownDataUpdate() {
		return null;
	}

	public String toString() {
		return ResultHelper.toStringHiddenAndVisible(this);
	}

	public boolean totalsExist() {
		return false;
	}

	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
		return null;
	}

	public boolean isRowTotalOfType(long row, TotalType totalType) {
		return false;
	}

	
	public Locale getDataSourceLocale() {
		return Locale.getDefault();
	}

	
	public RowMetadata getRowMetadata(long row) {
		return null;
	}

	
	public Object getProperty(String name) {
		return getPropertyMap().get(name);
	}

	
	/**
	 * Builds a new empty map on every call, so getProperty always returns null.
	 */
	public Map<String, Object> getPropertyMap() {
		Map<String, Object> propertyMap = new HashMap<String, Object>();
		return propertyMap;
	}

}
