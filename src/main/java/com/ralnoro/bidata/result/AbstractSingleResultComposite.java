/*
 * Base for results that wrap one other InternalResultInterface, held in _result, and forward
 * nearly every call to it. A subclass must assign _result, as GrandTotalQueryRunner does in its
 * constructor, before anything here is called, or each forwarding method throws a
 * NullPointerException. Only severeErrorExists and toString add behaviour: the first treats a
 * missing error handler as no error, and the second formats through ResultHelper.
 */
package com.ralnoro.bidata.result;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractSingleResultComposite implements InternalResultInterface {
	
	/**
	 * The wrapped result that supplies rows, columns, metadata and errors.
	 */
	protected InternalResultInterface _result;
	
	public void initialize() {
		// Initialization is passed to the wrapped result, which is where any query actually runs.
		_result.initialize();
	}
	
	public String getName() {
		return _result.getName();
	}
	
	
	
	@Override
	public long getTotalRowCount() {
		return _result.getTotalRowCount();
	}

	public boolean severeErrorExists() {
		// The handler is fetched through getDataErrorHandler, so a subclass that overrides that
		// method also changes this check.
		DataErrorHandlerInterface dataErrorHandler = getDataErrorHandler();
		if (dataErrorHandler != null) {
			return dataErrorHandler.severeErrorExists();
		}
		// With no error handler there is nothing to report, so the answer is false.
		return false;
	}
	
	public long getActualDataRowCount(){
		return _result.getActualDataRowCount();
	}
	
	public int getColumnCount(){
		return _result.getColumnCount();
	}
	
	/**
	 * Row and column indexes go to the wrapped result unchanged; their valid ranges are whatever
	 * it accepts.
	 */
	public Object getCellAt(long row, int column){
		return _result.getCellAt(row, column);
	}	
	
	public DataErrorHandlerInterface getDataErrorHandler(){
		return _result.getDataErrorHandler();
	}
	
	public ColumnInfoInterface getColumnInfo(int columnIndex){
		return _result.getColumnInfo(columnIndex);
	}
	
	public Date getLastKnownDataUpdate(){
		return _result.getLastKnownDataUpdate();
	}
	
	public String toString() {
		// The composite itself is passed rather than _result, so the text reflects any overridden
		// methods.
		return ResultHelper.toStringHiddenAndVisible(this);
	}
	
	public boolean totalsExist() {
		return _result.totalsExist();
	}
	
	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
		return _result.getListOfRequestedTotalsToRemoveFromRows();
	}
	
	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType) {
		return _result.isRowTotalOfType(row, totalType);
	}
	@Override
	public Locale getDataSourceLocale() {
		return _result.getDataSourceLocale();
	}
	
	@Override
	public RowMetadata getRowMetadata(long rowIndex){
		return _result.getRowMetadata(rowIndex);
	}
	@Override
	public Object getProperty(String propertyName) {
		return _result.getProperty(propertyName);
	}
	@Override
	public Map<String, Object> getPropertyMap() {
		return _result.getPropertyMap();
	}
	
	
}
