package com.ralnoro.bidata.result.postAggregate.CrossAxis;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.result.AbstractSingleResultComposite;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.DataItemInfo;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.brush.BrushColumnInfo;
import com.ralnoro.bidata.result.postAggregate.AxisMembersSet;
import com.ralnoro.bidata.result.postAggregate.ConstructedAxisIntersection;
import com.ralnoro.bidata.result.postAggregate.LevelParentHelper;
import com.ralnoro.bidata.result.postAggregate.SimpleResultSorter;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.result.postAggregate.UniqueAxisMembers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class which takes a cross axis result and normalizes it. This class loops
 * over all members from the columns axis, and completes the cross axis with all
 * possible members on the row axis. This will construct a combination of all
 * possible header items. The column members will be a simple and consistent
 * list of different members each missing the same number of columns. The row
 * member list will match the columns axis, and have a constant size.
 *
 *
 */
public class CrossAxisNormalize extends AbstractSingleResultComposite implements CrossAxisInterface {

	// original data
	private QueryProperties _queryProperties;

	// normalized data
	private AxisMembersSet _columnAxisMembers = new AxisMembersSet();
	/**
	 * Declared as the interface because initialize replaces it with a SimpleResultSorter over the
	 * row axis.
	 */
	private InternalResultInterface _rowAxisMembers = new AxisMembersSet();

	// array with column number and row numbers or for which added row number
	private ResultAndRowIndex[] _sortedListIndiceArray = null;
	/**
	 * Only the first addedRowCounter slots are filled. Constructed entries of
	 * _sortedListIndiceArray index into this array, not into _result.
	 */
	private ConstructedAxisIntersection[] _addedRowsWithMissingArray = null;

	private List<String> _rowHierarchyIdentifierList = new ArrayList<String>();
	private List<String> _columnHierarchyIdentifierList = new ArrayList<String>();

	private List<Integer> _columnMemberParentIndices = new ArrayList<Integer>();
	private List<Integer> _rowMemberParentIndices = new ArrayList<Integer>();

	// map for getting the data item information
	private Map<String, DataItemInfo> _mapOfIdentifierToDataItemInfo = new HashMap<String, DataItemInfo>();
	private List<Boolean> _columnMemberReferredTo = new ArrayList<Boolean>();
	private List<Boolean> _rowMemberReferredTo = new ArrayList<Boolean>();

	/**
	 * Return the number of rows on the axis
	 *
	 * @return long value with the result from the axis
	 */
	public long getRowAxisHeaderCount() {
		return _rowAxisMembers.getTotalRowCount();
	}

	/**
	 * Return the number of columns on the axis
	 *
	 * @return long value with the result from the axis
	 */
	public long getColumnAxisHeaderCount() {
		return _columnAxisMembers.getTotalRowCount();
	}

	/**
	 * Provide information to figure out the order of the items.
	 *
	 */
	public static class ResultAndRowIndex {
		/**
		 * When true, _rowIndex indexes _addedRowsWithMissingArray; when false, it indexes _result.
		 */
		private boolean _constructedValue = false; // is the value constructed or
													// not
		private long _rowIndex = 0; // the index of the row or the synthetic row

		public ResultAndRowIndex(boolean constructedValue, long rowIndex) {
			_constructedValue = constructedValue;
			_rowIndex = rowIndex;
		}

		/**
		 * If the value is or isn't a constructed value?
		 *
		 * @return boolean value describing if the value is constructed
		 */
		public boolean getIsConstructedValue() {
			return _constructedValue;
		}

		/**
		 * The index into the regular result or the additionalResult
		 *
		 * @return long value with index into the result
		 */
		public long getRowIndex() {
			return _rowIndex;
		}

		public String toString() {
			StringBuilder stringBuilder = new StringBuilder();
			if (_constructedValue) {
				// The "cv:" prefix marks constructed entries in debug output, for example "cv:3".
				stringBuilder.append("cv:");
			}
			stringBuilder.append(_rowIndex);
			return stringBuilder.toString();
		}
	}

	/**
	 * Construct a normalize on the result set.
	 *
	 * @param queryProperties
	 *            - the query whose result needs to be normalized
	 */
	public CrossAxisNormalize(QueryProperties queryProperties) {
		// The normalizeData step is removed before the internal query runner is built from these
		// same properties.
		_queryProperties = queryProperties;
		// remove the datastep before executing the query in intermediate
		// queryRunner
		queryProperties.removeDataStepsMatchingOperator(DataStepOperators.normalizeData);
		_result = new SimpleResultSorter(ResultQueryRunnerFactory.getInternalQueryRunner(queryProperties),
				_queryProperties);
	}

	/**
	 * We execute the fetch of the data for the CrossAxis object.
	 */
	@Override
	public void initialize() {
		super.initialize();

		// On an early return both arrays stay null, so getTotalRowCount reports 0.
		if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
			// Query has indicated that it should not continue executing
			return;
		}

		long startTime = System.currentTimeMillis();
		long lastTime = startTime;

		// at this point it is difficult to say if I should be using the axis
		// members
		// or the result in most code, so I decided to make them the same for
		// now, just
		// for naming.
		_columnAxisMembers = new AxisMembersSet("column", _result, _queryProperties);
		// Arguments are evaluated left to right, so the first gets the previous time before
		// lastTime is updated to now.
		_queryProperties.debugLogTime(lastTime, lastTime = System.currentTimeMillis(), "after column axis");

		// row axis will be handled in a later part of intialize with
		// simpleresultsorter
		AxisMembersSet unsortedRowAxisMemberSet = new AxisMembersSet("row", _result, _queryProperties);
		_queryProperties.debugLogTime(lastTime, lastTime = System.currentTimeMillis(), "after row axis");

		// initialize the columns axis
		_columnAxisMembers.initialize();

		_mapOfIdentifierToDataItemInfo = LevelParentHelper.createMapOfIdentifierToDataItemInfo(_result);

		_columnHierarchyIdentifierList = LevelParentHelper.createHierarchyIdentifierListOnAxis(_result, "column");
		_rowHierarchyIdentifierList = LevelParentHelper.createHierarchyIdentifierListOnAxis(_result, "row");

		_columnMemberParentIndices = LevelParentHelper.createParentIndicesOnAxis(_columnAxisMembers, "column",
				_columnHierarchyIdentifierList, _mapOfIdentifierToDataItemInfo);
		_queryProperties.debugLogTime(lastTime, lastTime = System.currentTimeMillis(), "after column axis initialize");

		// Parent indices are computed on the sorted wrapper, so they refer to sorted row-axis
		// positions, not unsorted ones.
		_rowAxisMembers = new SimpleResultSorter(unsortedRowAxisMemberSet, _queryProperties);
		_rowAxisMembers.initialize();
		_rowMemberParentIndices = LevelParentHelper.createParentIndicesOnAxis(_rowAxisMembers, "row",
				_rowHierarchyIdentifierList, _mapOfIdentifierToDataItemInfo);
		_queryProperties.debugLogTime(lastTime, lastTime = System.currentTimeMillis(), "after row axis initialize");

		long rowAxisHeaderCount = _rowAxisMembers.getTotalRowCount();
		long columnAxisHeaderCount = _columnAxisMembers.getTotalRowCount();

		long midTierCellLimit = _queryProperties.getQueryLimits().getMidTierCellLimit();
		int columnCount = _result.getColumnCount();
		// For example, 10 row headers times 20 column headers times 5 columns gives 1000 cells.
		// Over the limit, an error is recorded and nothing is built.
		long totalCells = rowAxisHeaderCount * columnAxisHeaderCount * columnCount;
		if (totalCells > midTierCellLimit) {
			DataError error = new DataError(ErrorLevel.Severe, ErrorType.DataTruncated,
					new Exception("Too much data to normalize truncated to preserve heap space"));
			_queryProperties.getDataErrorHandler().addError(error);
			return;
		}

		// total number of rows should be the total number of matched rowheaders
		// we are introducing rows to fill the holes.
		// there isn't really any new data, but rather a new way to compose the
		// pieces.
		long totalRows = rowAxisHeaderCount * columnAxisHeaderCount;

		_sortedListIndiceArray = new ResultAndRowIndex[(int) totalRows];
		// This is sized for the worst case, where every entry is constructed. Unused slots stay
		// null.
		_addedRowsWithMissingArray = new ConstructedAxisIntersection[(int) totalRows];

		// construct the hidden and visible columns on the row axis to consider
		// for adding.
		List<Integer> hiddenAndVisibleColumnsToConsiderOnRowAxis = AxisMembersSet.constructHiddenAndVisibleColumnsToConsiderForAxis(
				_result, "row");

		// cache for efficiency
		Map<Integer, UniqueAxisMembers> rowIndexToAxisMembersMap = new HashMap<Integer, UniqueAxisMembers>();

		// addedRowCounter and indexIntoConstructedIntersection always advance together, so they
		// are always equal.
		int addedRowCounter = 0;
		int indexIntoSortedListIndiceArray = 0;
		int indexIntoConstructedIntersection = 0;
		for (int memberSetIndex = 0; memberSetIndex < columnAxisHeaderCount; memberSetIndex++) {
			UniqueAxisMembers membersUnderConsideration = _columnAxisMembers.getUniqueAxisMembers(memberSetIndex);
			long rowCountOfConsideredMember = membersUnderConsideration.getRowCount();
			// A column member with at least as many rows as there are row headers is taken as
			// complete. Its first rowAxisHeaderCount consecutive rows are used as they stand.
			if (rowCountOfConsideredMember >= rowAxisHeaderCount) {
				// make sure we add a value from the row axis for all entries in
				// this column member
				// since we are constructed
				long rowToConsider = membersUnderConsideration.getStartRowIndex();
				for (long rowAxisMemberIndex = 0; rowAxisMemberIndex < rowAxisHeaderCount; rowAxisMemberIndex++) {
					ResultAndRowIndex resultAndRowIndex = new ResultAndRowIndex(false, rowToConsider);
					_sortedListIndiceArray[indexIntoSortedListIndiceArray] = resultAndRowIndex;
					indexIntoSortedListIndiceArray++;
					rowToConsider++;
				}
			} else {
				// we don't have the right number of rows for each column,
				// we will add some.
				// we will look for the next row on the row axis once per each
				// column axis entry we are removing.
				long endRowIndex = membersUnderConsideration.getLastRowIndex();
				long rowToConsider = membersUnderConsideration.getStartRowIndex();
				for (long rowAxisMemberIndex = 0; rowAxisMemberIndex < rowAxisHeaderCount; rowAxisMemberIndex++) {
					// first lets see if we can find the axis for this row of
					// the axis from the cache
					UniqueAxisMembers uniqueHierarchyMembersOfAxisHeader = rowIndexToAxisMembersMap
							.get((int) rowAxisMemberIndex);
					if (uniqueHierarchyMembersOfAxisHeader == null) {
						uniqueHierarchyMembersOfAxisHeader = new UniqueAxisMembers(rowAxisMemberIndex,
								_rowAxisMembers, hiddenAndVisibleColumnsToConsiderOnRowAxis);
						rowIndexToAxisMembersMap.put((int) rowAxisMemberIndex, uniqueHierarchyMembersOfAxisHeader);
					}

					UniqueAxisMembers uniqueHierarchyMembersOfConsideredRow = new UniqueAxisMembers(rowToConsider,
							_result, hiddenAndVisibleColumnsToConsiderOnRowAxis);
					// On a match the real row is used. Otherwise a row is constructed and
					// rowToConsider stays put for the next header.
					if (uniqueHierarchyMembersOfAxisHeader.equals(uniqueHierarchyMembersOfConsideredRow)) {
						// rows are the same we can advance the next row index
						// as well.
						ResultAndRowIndex resultAndRowIndex = new ResultAndRowIndex(false, rowToConsider);
						_sortedListIndiceArray[indexIntoSortedListIndiceArray] = resultAndRowIndex;
						indexIntoSortedListIndiceArray++;
						// advance unless we already at end?
						if (rowToConsider < endRowIndex) {
							rowToConsider++;
						}
					} else {
						// rows are not the same, we need to construct a new
						// row to add.
						ConstructedAxisIntersection constructedIntersection = new ConstructedAxisIntersection(
								membersUnderConsideration, uniqueHierarchyMembersOfAxisHeader,
								RowMetadata.getInstanceForNormal());
						// A constructed entry stores its position in _addedRowsWithMissingArray,
						// not a result row.
						ResultAndRowIndex resultAndRowIndex = new ResultAndRowIndex(true, addedRowCounter);
						_sortedListIndiceArray[indexIntoSortedListIndiceArray] = resultAndRowIndex;
						indexIntoSortedListIndiceArray++;
						_addedRowsWithMissingArray[indexIntoConstructedIntersection] = constructedIntersection;
						indexIntoConstructedIntersection++;
						addedRowCounter++;
					}
				}
			}
		}
		// This must run after the parent indices are built, since it reads them.
		_columnMemberReferredTo = CrossAxisHiddenTotalHelper
				.constructedReferredToBooleanList(getColumnMemberParentIndices());
		_rowMemberReferredTo = CrossAxisHiddenTotalHelper.constructedReferredToBooleanList(getRowMemberParentIndices());

		_queryProperties.debugLogTime(lastTime, lastTime = System.currentTimeMillis(), "after construction");

		long endTime = System.currentTimeMillis();
		_queryProperties.debugLogTime(startTime, endTime, getClass());
	}

	/**
	 * Return the total number of rows
	 *
	 * @return long value with the result from the total
	 */
	@Override
	public long getTotalRowCount() {
		long result = 0;
		if (_sortedListIndiceArray != null) {
			result = _sortedListIndiceArray.length;
		}
		return result;
	}

	/**
	 * Return the rowMetadata object
	 *
	 * @return RowMetadata for a given row
	 */
	@Override
	public RowMetadata getRowMetadata(long row) {
		if (isConstructedRow(row)) {
			ConstructedAxisIntersection constructedIntersection = getConstructedIntersection(row);
			if (constructedIntersection != null) {
				return constructedIntersection.getRowMetadata();
			} else {
				return null;
			}
		} else {
			long translatedRowIndex = getTranslatedRowIndex(row);
			return _result.getRowMetadata(translatedRowIndex);
		}
	}

	/**
	 * Determine if the row represents a record row or a constructed row.
	 *
	 * @param row
	 *            the row
	 * @return contains true if the row is constructed, false if it comes from
	 *         a real row.
	 */
	private boolean isConstructedRow(long row) {
		// A row past the end is reported as not constructed.
		if (row < _sortedListIndiceArray.length) {
			ResultAndRowIndex resultAndRowIndex = _sortedListIndiceArray[(int) row];
			return resultAndRowIndex.getIsConstructedValue();
		} else {
			return false;
		}
	}

	/**
	 * Get the constructed record.
	 *
	 * @param row
	 *            The row to look for.
	 * @return The constructed intersection.
	 */
	private ConstructedAxisIntersection getConstructedIntersection(long row) {
		ResultAndRowIndex resultAndRowIndex = _sortedListIndiceArray[(int) row];
		long translatedRowIndex = resultAndRowIndex.getRowIndex();
		// Returns null for real rows and for indices past the constructed array.
		if (resultAndRowIndex.getIsConstructedValue() && translatedRowIndex < _addedRowsWithMissingArray.length) {
			return _addedRowsWithMissingArray[(int) translatedRowIndex];
		} else {
			return null;
		}
	}

	/**
	 * Get the real record.
	 *
	 * @param row
	 *            The row to look for.
	 * @return The real record.
	 */
	private long getTranslatedRowIndex(long row) {
		long translatedRowIndex = 0;
		ResultAndRowIndex resultAndRowIndex = _sortedListIndiceArray[(int) row];
		translatedRowIndex = resultAndRowIndex.getRowIndex();
		return translatedRowIndex;
	}

	/**
	 * This is the most used method and we will need to run faster and also take
	 * into account the mapping of row index.
	 *
	 * @return The object that belong to the cell
	 */
	@Override
	public Object getCellAt(long row, int column) {
		if (isConstructedRow(row)) {
			ConstructedAxisIntersection constructedIntersection = getConstructedIntersection(row);
			if (constructedIntersection != null) {
				Object object = constructedIntersection.getHiddenAndVisibleObjectAtColumn(column);
				ColumnInfoInterface columnInfo = _result.getColumnInfo(column);

				// change the object here if needed.
				if (columnInfo instanceof BrushColumnInfo) {
					object = 0.0;
				}

				return object;
			} else {
				return null;
			}
		} else {
			long translatedRowIndex = getTranslatedRowIndex(row);
			return _result.getCellAt(translatedRowIndex, column);
		}
	}

	/**
	 * Return an instance of the columnaxis members
	 *
	 * @return InternalResultInterface containing the column axis.
	 */
	@Override
	public InternalResultInterface getColumnAxisMembers() {
		return _columnAxisMembers;
	}

	/**
	 * Return an instance of the row axis members
	 *
	 * @return InternalResultInterface containing the row axis.
	 */
	@Override
	public InternalResultInterface getRowAxisMembers() {
		return _rowAxisMembers;
	}

	/**
	 * Returns the column parent member indices as a list
	 * 
	 * @return List<Integer> containing the column member parent indices.
	 */
	@Override
	public List<Integer> getColumnMemberParentIndices() {
		return _columnMemberParentIndices;
	}

	/**
	 * Returns the row parent member indices as a list.
	 * 
	 * @return List<Integer> containing the row member parent indices.
	 */
	@Override
	public List<Integer> getRowMemberParentIndices() {
		return _rowMemberParentIndices;
	}

	/**
	 * Returns the list containing the row hierarchy identifiers
	 *
	 * @return List<String> containing the row hierarchy identifier list.
	 */
	@Override
	public List<String> getRowHierarchyIdentifierList() {
		return _rowHierarchyIdentifierList;
	}

	/**
	 * Returns the list containing the column hierarchy identifiers
	 *
	 * @return List<String> containing the column hierarchy identifier list.
	 */
	@Override
	public List<String> getColumnHierarchyIdentifierList() {
		return _columnHierarchyIdentifierList;
	}

	/**
	 * Return the actual rows from the data before truncation.
	 *
	 * @return the larger of the untruncated row count and the total row count
	 */
	@Override
	public long getActualDataRowCount() {
		// Normalization adds rows, so the reported count is never below getTotalRowCount.
		long untruncatedRowCount = _result.getActualDataRowCount();
		long totalRowCount = getTotalRowCount();

		if (untruncatedRowCount < totalRowCount) {
			// Hopefully this never happens.
			untruncatedRowCount = totalRowCount;
		}

		return untruncatedRowCount;
	}

	/**
	 * Return if the row from a cross axis represents the given type of total.
	 *
	 * @param row
	 * @param totalType
	 *            describing the total we are considering
	 * @return true if the row is a total of the given type
	 */
	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType) {
		boolean result = false;
		switch (totalType) {
		case rowTotal:
			result = isRowTotalRow(row);
			break;
		case columnTotal:
			result = isColumnTotalRow(row);
			break;
		// A row subtotal is decided by whether the row's column-axis member is referred to, the
		// opposite axis from the total's name.
		case rowSubtotal: {
			// if this is a row total, then it is not a row subtotal.
			if (isRowTotalRow(row)) {
				return false;
			}

			// otherwise, if its column axis member is referred to by some
			// other member then it is a row subtotal
			long columnAxisMemberIndex = LevelParentHelper.convertToColumnAxisMemberIndex(row, getRowAxisMembers());
			// Out-of-range indices, including negative ones, leave the result false.
			if (columnAxisMemberIndex >= 0 && columnAxisMemberIndex < _columnMemberReferredTo.size()) {
				result = _columnMemberReferredTo.get((int) columnAxisMemberIndex);
			}
			break;
		}
		// A column subtotal is decided by whether the row's row-axis member is referred to.
		case columnSubtotal: {
			// if this is a column total, then it is not a column subtotal.
			if (isColumnTotalRow(row)) {
				return false;
			}

			// otherwise, if its row axis member is referred to by some other
			// member then it is a column subtotal
			long rowAxisMemberIndex = LevelParentHelper.convertToRowAxisMemberIndex(row, getRowAxisMembers());
			if (rowAxisMemberIndex >= 0 && rowAxisMemberIndex < _rowMemberReferredTo.size()) {
				result = _rowMemberReferredTo.get((int) rowAxisMemberIndex);
			}
			break;
		}
		// Any other type is treated as the grand total and returns directly.
		default:
			// this is the grand total case.
			return isRowGrandTotalRow(row);
		}
		return result;
	}

	/**
	 * Does the result have rowTotal in the query data properties?
	 * 
	 * @return true if the rowTotal data step operator is used
	 */
	public boolean isRowTotalInData() {
		return _queryProperties.isDataStepOperatorUsed(DataStepOperators.rowTotal);
	}

	/**
	 * Does result have columnTotal in the query data properties.
	 *
	 * @return true if the columnTotal data step operator is used
	 */
	public boolean isColumnTotalInData() {
		return _queryProperties.isDataStepOperatorUsed(DataStepOperators.columnTotal);
	}

	/**
	 * Is this a row total row.
	 *
	 * @param row
	 * @return true if the row is a row total row
	 */
	private boolean isRowTotalRow(long row) {
		boolean result = false;
		if (isRowTotalInData()) {
			// The row is a row total only when the helper maps it to itself.
			result = LevelParentHelper.getRowTotalRowIndex(row, getRowAxisMembers()) == row;
		}
		return result;
	}

	/**
	 * Is this a column total row.
	 *
	 * @param row
	 * @return true if the row is a column total row
	 */
	private boolean isColumnTotalRow(long row) {
		boolean result = false;
		if (isColumnTotalInData()) {
			result = LevelParentHelper.getColumnTotalRowIndex(row, getRowAxisMembers()) == row;
		}
		return result;
	}

	/**
	 * Is this a grand total row.
	 *
	 * @param row
	 * @return true if the row is the grand total row
	 */
	private boolean isRowGrandTotalRow(long row) {
		boolean result = false;
		if (isRowTotalInData() && isColumnTotalInData()) {
			// The grand total requires both total operators, and it is only ever row 0.
			result = row == 0;
		}
		return result;
	}
}
