package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.brush.BrushColumnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This class will construct a result to structure the fact cells so they will be in a square.
 * Values that aren't supplied by the data layer are constructed in between them.
 */
public class NormalizeCrossAxisDataQueryRunner extends AbstractSingleResultComposite
{
	private QueryProperties _queryProperties;
	private long _rowAxisHeaderCount = 0;
	private long _columnAxisHeaderCount = 0;

	/**
	 * When the value is constructed, the row index points into _addedRowsWithMissing; otherwise it
	 * points into the underlying result.
	 */
	public static class ResultAndRowIndex
	{
		private boolean _constructedValue = false;
		private long _rowIndex = 0;

		public ResultAndRowIndex(boolean constructedValue, long rowIndex)
		{
			_constructedValue = constructedValue;
			_rowIndex = rowIndex;
		}

		public boolean getIsConstructedValue()
		{
			return _constructedValue;
		}

		public long getRowIndex()
		{
			return _rowIndex;
		}
	}

	public long getRowAxisHeaderCount()
	{
		return _rowAxisHeaderCount;
	}
	public long getColumnAxisHeaderCount()
	{
		return _columnAxisHeaderCount;
	}

	// Whenever a missing value is constructed, the entry refers to the
	// _addedRowsWithMissing list rather than the underlying result.
	private List<ResultAndRowIndex> _sortedListIndices = new ArrayList<ResultAndRowIndex>();

	public NormalizeCrossAxisDataQueryRunner(QueryProperties queryProperties)
	{
		_queryProperties = queryProperties;
		// Remove the normalize data step before running the inner query.
		queryProperties.removeDataStepsMatchingOperator(DataStepOperators.normalizeData);

		// initialize walks each column member's rows from its start index by single steps, which
		// depends on this sorted order.
		_result = new SimpleResultSorter(ResultQueryRunnerFactory.getInternalQueryRunner(queryProperties), _queryProperties);
	}

	// Intersections constructed for the values that are missing across the two axes.
	private List<ConstructedAxisIntersection> _addedRowsWithMissing = new ArrayList<ConstructedAxisIntersection>();

	@Override
	public void initialize()
	{
		super.initialize();

		if (QueryHelper.shouldQueryStopExecution(_queryProperties))
			return;

		long startTime = System.currentTimeMillis();
		long lastTime = startTime;
		// Both lists are cleared so that a repeated initialize does not append a second copy of
		// the rows.
		_sortedListIndices.clear();
		_addedRowsWithMissing.clear();

		AxisMembersSet columnAxisMembers = new AxisMembersSet("column", _result, _queryProperties);
		_queryProperties.debugLogTime(lastTime, lastTime = System.currentTimeMillis(), "after column axis");
		AxisMembersSet rowAxisMembers = new AxisMembersSet("row", _result, _queryProperties);
		_queryProperties.debugLogTime(lastTime, lastTime = System.currentTimeMillis(), "after row axis");

		columnAxisMembers.initialize();

		_queryProperties.debugLogTime(lastTime, lastTime = System.currentTimeMillis(), "after column axis initialize");

		// The row headers are sorted so that header index i can be compared, in order, against the
		// sorted rows of each column member.
		InternalResultInterface sortedRowAxisMembers = new SimpleResultSorter(rowAxisMembers, _queryProperties);
		sortedRowAxisMembers.initialize();

		_queryProperties.debugLogTime(lastTime, lastTime = System.currentTimeMillis(), "after row axis initialize");

		// We will construct data for as many rows as we came back with.

		_rowAxisHeaderCount = sortedRowAxisMembers.getTotalRowCount();
		int addedRowCounter = 0;
		_columnAxisHeaderCount = columnAxisMembers.getTotalRowCount();
		long midTierCellLimit = _queryProperties.getQueryLimits().getMidTierCellLimit();
		int columnCount = _result.getColumnCount();
		// For example, 100 row headers × 20 column headers × 5 columns gives 10,000 cells, which
		// are checked against the mid-tier limit.
		long totalCells = _rowAxisHeaderCount * _columnAxisHeaderCount * columnCount;
		if (totalCells > midTierCellLimit)
		{
			// too much data to normalize, do not normalize data
			DataError error = new DataError(ErrorLevel.Severe, ErrorType.DataTruncated , new Exception("Too much data to normalize truncated to preserve heap space"));
			_queryProperties.getDataErrorHandler().addError(error);
			// Both lists stay empty, so the result reports zero rows and the severe truncation
			// error is recorded.
			return;
		}

		List<Integer> hiddenAndVisibleColumnsToConsiderOnRowAxis = AxisMembersSet.constructHiddenAndVisibleColumnsToConsiderForAxis(_result, "row");

		// This loop will choose where data will be found in the result, and the intersections not found will be constructed
		for (int memberSetIndex = 0; memberSetIndex < _columnAxisHeaderCount; memberSetIndex++)
		{
			UniqueAxisMembers membersUnderConsideration = columnAxisMembers.getUniqueAxisMembers(memberSetIndex);
			long rowCountOfConsideredMember = membersUnderConsideration.getRowCount();
			// If the member count is >= the row count, we know that we have all axis combinations found on the next axis
			if (rowCountOfConsideredMember >= _rowAxisHeaderCount)
			{
				long rowToConsider = membersUnderConsideration.getStartRowIndex();
				for (long rowAxisMemberIndex = 0; rowAxisMemberIndex < _rowAxisHeaderCount; rowAxisMemberIndex++)
				{
					ResultAndRowIndex resultAndRowIndex = new ResultAndRowIndex(false, rowToConsider);
					_sortedListIndices.add(resultAndRowIndex);
					rowToConsider++;
				}
			}
			else
			{
				// The member count didn't match. We now have to iterate over rows finding which ones
				// are missing data to represent those at a point in the axis.

				long endRowIndex = membersUnderConsideration.getLastRowIndex();
				long rowToConsider = membersUnderConsideration.getStartRowIndex();

				for (long rowAxisMemberIndex = 0; rowAxisMemberIndex < _rowAxisHeaderCount; rowAxisMemberIndex++)
				{
					UniqueAxisMembers uniqueHierarchyMembersOfAxisHeader = new UniqueAxisMembers(rowAxisMemberIndex, sortedRowAxisMembers, hiddenAndVisibleColumnsToConsiderOnRowAxis);
					UniqueAxisMembers uniqueHierarchyMembersOfConsideredRow = new UniqueAxisMembers(rowToConsider, _result, hiddenAndVisibleColumnsToConsiderOnRowAxis);
					// Some items are missing, lets see if this isn't one of those;
					if (uniqueHierarchyMembersOfAxisHeader.equals(uniqueHierarchyMembersOfConsideredRow))
					{
						// This isn't missing data, we are asking for it.
						ResultAndRowIndex resultAndRowIndex = new ResultAndRowIndex(false, rowToConsider);
						_sortedListIndices.add(resultAndRowIndex);
						// rowToConsider never moves past the member's last row, so the remaining
						// row headers are compared against that row and get constructed values.
						if (rowToConsider < endRowIndex)
						{
							rowToConsider++;
						}
					}
					else
					{
						// This data comes back missing, we should be able to construct it.
						ConstructedAxisIntersection constructedIntersection = new ConstructedAxisIntersection(membersUnderConsideration, uniqueHierarchyMembersOfAxisHeader, RowMetadata.getInstanceForNormal());
						// addedRowCounter must equal the index that the add below gives the
						// intersection, so both lists must always be appended together.
						ResultAndRowIndex resultAndRowIndex = new ResultAndRowIndex(true, addedRowCounter);
						_sortedListIndices.add(resultAndRowIndex);
						_addedRowsWithMissing.add(constructedIntersection);
						addedRowCounter++;
					}
				}
			}
		}

		_queryProperties.debugLogTime(lastTime, lastTime = System.currentTimeMillis(), "after construction");
		long endTime = System.currentTimeMillis();
		_queryProperties.debugLogTime(startTime, endTime, getClass());
	}

	public long getTotalRowCount()
	{
		return _sortedListIndices.size();
	}

	public Object getCellAt(long row, int column)
	{
		Object object = null;
		// A row past the end returns null.
		if (row < _sortedListIndices.size())
		{
			ResultAndRowIndex resultAndRowIndex = _sortedListIndices.get((int) row);
			long translatedRowIndex = resultAndRowIndex.getRowIndex();
			if (resultAndRowIndex.getIsConstructedValue())
			{
				if (translatedRowIndex < _addedRowsWithMissing.size())
				{
					ConstructedAxisIntersection constructedIntersection = _addedRowsWithMissing.get((int) translatedRowIndex);
					object = constructedIntersection.getHiddenAndVisibleObjectAtColumn(column);
					ColumnInfoInterface columnInfo = _result.getColumnInfo(column);
					// Brush columns get 0 for a constructed intersection instead of the
					// intersection's own value.
					if (columnInfo instanceof BrushColumnInfo)
					{
						object = 0d;
					}
				}
				else
				{
					object = "Unexpected row index out of missing"; // shouldn't happen, but must have some error handling
				}
			}
			else
			{
				object = _result.getCellAt(translatedRowIndex, column);
			}
		}
		return object;
	}
}
