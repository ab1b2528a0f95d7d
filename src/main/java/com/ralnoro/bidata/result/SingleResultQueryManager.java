/*
 * Wraps a single query's result. The constructor installs a placeholder result around an
 * InvalidQueryRunner, and initialize swaps in the runner chosen by ResultQueryRunnerFactory,
 * wrapped in InternalToVisibleResult. The read methods delegate to whichever result is current, so
 * calls made before initialize, or after initialize skips because of a severe error, read from the
 * placeholder.
 */
package com.ralnoro.bidata.result;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.invalid.InvalidQueryRunner;

import java.util.Date;
import java.util.Locale;

/**
 * This is the manager class for single tier queries.
 *
 */
public class SingleResultQueryManager extends AbstractQueryManager
		implements ResultInterface {

	private QueryProperties _queryProperties;

	private ResultInterface _result;

	/**
	 * Constructor
	 * 
	 * @param queryProperties
	 *            query properties
	 */
	public SingleResultQueryManager(QueryProperties queryProperties) {

		_queryProperties = queryProperties;
		// The placeholder lets every getter work without null checks before initialize runs.
		_result = new InternalToVisibleResult(queryProperties,
				new InvalidQueryRunner());

	}

	@Override
	public void initialize() {

		// The error handler must be non-null here. If a severe error is already recorded, nothing
		// runs and the placeholder result stays in place.
		if (!_queryProperties.getDataErrorHandler().severeErrorExists()) {

			// Order matters: preparation runs before the factory resolves a runner, and post-query
			// work runs only after the new result has been initialized.
			doPreparationBeforeQuery(_queryProperties);

			InternalResultInterface internalResult = ResultQueryRunnerFactory
					.getInternalQueryRunner(_queryProperties);

			_result = new InternalToVisibleResult(_queryProperties,
					internalResult);

			_result.initialize();

			doPostQueryWork(_queryProperties);

		}
	}

	@Override
	public String getName() {
		return _queryProperties.getName();
	}

	@Override
	public long getTotalRowCount() {
		return _result.getTotalRowCount();
	}

	@Override
	public long getActualDataRowCount() {
		return _result.getActualDataRowCount();
	}

	@Override
	public int getVisibleColumnCount() {
		return _result.getVisibleColumnCount();
	}

	@Override
	public Object getObjectAt(long row, int column) {
		return _result.getObjectAt(row, column);
	}

	@Override
	public ColumnInfoInterface getVisibleColumnInfo(int columnIndex) {
		return _result.getVisibleColumnInfo(columnIndex);
	}

	@Override
	public Date getLastKnownDataUpdate() {
		return _result.getLastKnownDataUpdate();
	}

	@Override
	public DataErrorHandlerInterface getDataErrorHandler() {
		// This comes from the properties rather than the result, so errors stay visible while the
		// placeholder is still in place.
		return _queryProperties.getDataErrorHandler();
	}

	@Override
	public boolean totalsExist() {
		return _result.totalsExist();
	}

	@Override
	public Locale getDataSourceLocale() {
		return _result.getDataSourceLocale();
	}

	@Override
	public RowMetadata getRowMetadata(long row) {
		return _result.getRowMetadata(row);
	}

	@Override
	public String toString() {
		return ResultHelper.toString(this);
	}

	@Override
	public Object getProperty(String name) {
		return _result.getProperty(name);
	}

}
