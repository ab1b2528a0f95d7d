/*
 * Exposes only the rows of an inner result that pass the query's aggregate filter. The constructor
 * moves the aggregate filter out of the query properties and asks for all data without paging. The
 * inner runner is built from those changed properties, so it returns the full aggregated rows
 * unfiltered. initialize evaluates the filter on each inner row and keeps the indices that pass.
 * Row counts, cells and row metadata are then answered through that index list, so initialize must
 * run before any of them.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.util.LasrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the data based on a given filter result
 */
public class MidTierPostAggregateFilterQueryRunner extends AbstractSingleResultComposite
{
	private QueryProperties _queryProperties = null;
	/**
	 * Inner-row indices of rows that passed the filter, in ascending order; a row's position in
	 * this list is its outer row number.
	 */
	private List<Integer> _filteredListIndices = new ArrayList<Integer>();
	private Filter _aggregateFilter = null;

	public MidTierPostAggregateFilterQueryRunner(QueryProperties queryProperties)
	{
		// Takes the aggregate filter out of the query and adds a DataStep that forces all data to be
		// loaded without paging, so the filter can be evaluated here.
		_aggregateFilter = queryProperties.getAggregateFilter();
		// Done before the inner runner is created below, so that runner is built from properties
		// that no longer carry the aggregate filter.
		queryProperties.removeAggregateFilters();
		DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.loadAllDataWithoutPaging);
		queryProperties.addDataStepOperation(dataStepOperation);

		_result = ResultQueryRunnerFactory.getInternalQueryRunner(queryProperties);
		_queryProperties = queryProperties;
	}

	@Override
	public void initialize()
	{
		super.initialize();

		// After a by-group error or severe truncation no row is evaluated, the index list stays
		// empty, and this result reports zero rows.
		if (LasrUtil.ranIntoByGroupExceptionOrSevereTruncation(_queryProperties.getDataErrorHandler()))
			return;

		long startTime = System.currentTimeMillis();
		// Loops over the inner result's row count, not this class's filtered count.
		for (int rowIndex = 0; rowIndex < _result.getTotalRowCount(); rowIndex++)
		{
			if (_aggregateFilter.evaluatePostAggregateResult(_result, rowIndex, _result.getDataErrorHandler()))
				_filteredListIndices.add(rowIndex);
		}
		long endTime = System.currentTimeMillis();
		_queryProperties.debugLogTime(startTime, endTime, getClass());
	}

	@Override
	public long getTotalRowCount()
	{
		return _filteredListIndices.size();
	}

	@Override
	public long getActualDataRowCount()
	{
		return getTotalRowCount();
	}

	public long getUnfilteredRowIndex(long row)
	{
		// -1 marks a row past the end of the filtered list, and the callers then return null. For
		// example, with passing indices [2, 5, 9], row 1 maps to inner row 5 and row 3 gives -1.
		long unfilteredRowIndex = -1;
		if (row < _filteredListIndices.size())
		{
			unfilteredRowIndex = _filteredListIndices.get((int) row);
		}
		return unfilteredRowIndex;
	}

	public Object getCellAt(long row, int column)
	{
		Object returnedObject = null;
		long unfilteredRowIndex = getUnfilteredRowIndex(row);

		if (unfilteredRowIndex >= 0)
			returnedObject = _result.getCellAt(unfilteredRowIndex, column);
		return returnedObject;
	}

	@Override
	public RowMetadata getRowMetadata(long row)
	{
		RowMetadata rowMetadata = null;
		long unfilteredRowIndex = getUnfilteredRowIndex(row);

		if (unfilteredRowIndex >= 0)
			rowMetadata = _result.getRowMetadata(unfilteredRowIndex);
		return rowMetadata;
	}

}
