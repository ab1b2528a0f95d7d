package com.ralnoro.bidata.result.lasrMultiAggregate;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Presents two child queries as one result. Rows are concatenated in list order, and every row of
 * the second query shows "All other" in internal column 0.
 */
public class AllOtherQueryRunner implements InternalResultInterface {

	private static String ALL_OTHER_STRING = "All other";
	private List<InternalResultInterface> _queryList = new ArrayList<InternalResultInterface>();
	private List<Boolean> _queryIsAllOtherList = new ArrayList<Boolean>();
	private Map<Integer, Integer> _exposedColumnToInteralColumnMap = new HashMap<Integer, Integer>();

	private List<InternalResultInterface> _finalResultsList = new ArrayList<InternalResultInterface>();
	private List<HierarchyMemberSpecifier> _hierarchyMemberList = new ArrayList<HierarchyMemberSpecifier>();
	private List<String> _hierarchyTopMembers = new ArrayList<String>();
	private QueryProperties _queryProperties;
	private DataErrorHandlerInterface _dataErrorHandler;

	/**
	 * Stores information about a hierarchy member, including what results
	 * specify it is the one at the proper depth, and what identifier to filter
	 * against
	 */
	public static class HierarchyMemberSpecifier {
		/** ID of hierarchy */
		private String _hierarchyIdentifier;
		/** Result set which specifies this level of the hierarchy */
		private InternalResultInterface _resultInterface;
		/** Depth of results in hierarchy */
		private int _depth;

		public HierarchyMemberSpecifier(String identifier, InternalResultInterface queryResult, int depth) {
			_hierarchyIdentifier = identifier;
			_resultInterface = queryResult;
			_depth = depth;
		}

		/**
		 * Returns the filter necessary to filter against the specified row. For
		 * the implied structure of hierachyId eq hierachyIdValue. This is an
		 * immediate member of the hierarchy and not an all other item.
		 */
		public Filter getFilterForMember(int member) {
			Filter filter = new Filter(getFilterOperationForMember(member));
			return filter;
		}

		/**
		 * Returns the dataValueForMember that matches the passed in row
		 * number.
		 */
		public String getMember(int member) {
			String result = "";
			if (_resultInterface != null) {
				// A member's value is column 0 of its row. A null cell or a missing result set
				// gives "".
				Object cell = _resultInterface.getCellAt(member, 0);
				if (cell != null) {
					result = cell.toString();
				}
			}
			return result;
		}

		/**
		 * Returns the necessary filter operation for giving a single
		 * non-all-other member, of the form hierachId = value
		 */
		public FilterOperation getFilterOperationForMember(int member) {
			FilterOperation filterOperation = new FilterOperation();

			// Without a result set or rows, this returns an operator-less FilterOperation instead
			// of an eq test.
			if (_resultInterface != null) {
				long rowCount = _resultInterface.getTotalRowCount();
				if (rowCount > 0) {
					filterOperation = new FilterOperation(FilterOperators.eq);
					GenericFilterOperand filterDataItemOperand = GenericFilterOperand
							.getInstanceFromDataItemIdentifier(_hierarchyIdentifier, new DataErrorHandler());
					filterOperation.addOperand(filterDataItemOperand);

					Object dataValue = getMember(member);
					GenericFilterOperand dataOperand = GenericFilterOperand.getInstanceEscapingStrings(dataValue);
					filterOperation.addOperand(dataOperand);
				}
			}

			return filterOperation;
		}

		public int getDepth() {
			return _depth;
		}

		@Override
		public int hashCode() {
			// Only the identifier feeds the hash, so specifiers differing only in depth or result
			// hash alike.
			int result = 0;

			if (_hierarchyIdentifier != null) {
				result += _hierarchyIdentifier.hashCode();
			}

			return result;
		}

		/**
		 * Returns the number of members matching the given hierarchyId and
		 * depth. Without a result set this is one.
		 */
		public int getMemberCount() {
			// The long row count is narrowed to int.
			int result = 1;
			if (_resultInterface != null) {
				result = (int)_resultInterface.getTotalRowCount();
			}
			return result;
		}

		/**
		 * Returns a filter which keeps only the listed members of the
		 * hierarchy, of the form hId in (element1, element2, ... ).
		 */
		public Filter getFilterForNotAllOther() {
			return new Filter(getFilterOperationForNotAllOther());
		}

		/**
		 * Returns the FilterOperation selecting the non-all-other members, of
		 * the form hId in (value1, value2, ... )
		 */
		public FilterOperation getFilterOperationForNotAllOther() {
			FilterOperation filterOperation = new FilterOperation();

			if (_resultInterface != null) {
				long rowCount = _resultInterface.getTotalRowCount();
				if (rowCount > 0) {
					filterOperation = new FilterOperation(FilterOperators.in);
					GenericFilterOperand filterDataItemOperand = GenericFilterOperand
							.getInstanceFromDataItemIdentifier(_hierarchyIdentifier, new DataErrorHandler());
					filterOperation.addOperand(filterDataItemOperand);

					// Adds one escaped operand per row, taken from column 0.
					for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
						Object dataValue = _resultInterface.getCellAt(rowIndex, 0);
						GenericFilterOperand dataOperand = GenericFilterOperand.getInstanceEscapingStrings(dataValue);
						filterOperation.addOperand(dataOperand);
					}

				}
			}

			return filterOperation;
		}

		/**
		 * Returns a filter which filters by the hierarchy with all other,
		 * of the form hId not in (omitElement1, omitElement2, ... ).
		 */
		public Filter getFilterForAllOther() {
			return new Filter(getFilterOperationForAllOther());
		}

		/**
		 * Returns a FilterOperation for an all other element, which represents
		 * the not of all the included elements, of the form not (hId in
		 * (value1, value2, ... ))
		 */
		public FilterOperation getFilterOperationForAllOther() {
			// Negates the in-list, so this filter and getFilterOperationForNotAllOther select
			// complementary members.
			FilterOperation filterOperation = new FilterOperation(FilterOperators.not,
					getFilterOperationForNotAllOther());
			return filterOperation;
		}
	}

	@Override
	public DataErrorHandlerInterface getDataErrorHandler() {
		return _dataErrorHandler;
	}

	public AllOtherQueryRunner(QueryProperties queryProperties) {
		if (queryProperties != null) {
			_queryProperties = queryProperties;
			if (queryProperties.getDataErrorHandler() != null) {
				_dataErrorHandler = queryProperties.getDataErrorHandler();
			}
		}
	}

	/**
	 * Returns the depth from associated QueryProperties of the All Other
	 * function, taken from the last matching operation; 10 if there is none.
	 */
	public int getAllOtherDepth() {
		// Defaults to 10 when no allOther data step exists. If several exist, the last one's depth
		// wins.
		int result = 10;
		DataSteps dataSteps = _queryProperties.getDataSteps();
		if (dataSteps != null) {

			List<DataStepOperation> dataStepOperationList = dataSteps
					.getListOfDataStepOperationsWithOperator(DataStepOperators.allOther);
			for (DataStepOperation dataStepOperation : dataStepOperationList) {
				result = dataStepOperation.getOperationDepth();
			}
		}
		return result;
	}

	/**
	 * Returns HierarchyMemberSpecifiers that have associated depth equal to
	 * passed in value
	 */
	private List<HierarchyMemberSpecifier> getListMatchingDepth(
			List<HierarchyMemberSpecifier> hierarchyMembersForLevelList, int depth) {
		List<HierarchyMemberSpecifier> hierarchyMemberSpecifierList = new ArrayList<HierarchyMemberSpecifier>();

		if (hierarchyMembersForLevelList != null) {
			for (HierarchyMemberSpecifier hierarchyMemberSpecifier : hierarchyMembersForLevelList) {
				if (hierarchyMemberSpecifier != null && hierarchyMemberSpecifier.getDepth() == depth) {
					hierarchyMemberSpecifierList.add(hierarchyMemberSpecifier);
				}
			}
		}

		return hierarchyMemberSpecifierList;
	}

	/**
	 * Always returns false.
	 */
	public boolean isMemberViewed() {
		return false;
	}

	@Override
	public void initialize() {
		// Returning here leaves both query lists empty, so row and column counts stay 0.
		if (QueryHelper.shouldQueryStopExecution(_queryProperties)) {
			return;
		}

		long startTime = System.currentTimeMillis();

		List<String> hierarchyIdentifierList = _queryProperties.getListOfHierarchyIdentifiers();
		String startingIdentifier = null;
		// After this loop, startingIdentifier holds the last identifier in the list, and the code
		// after the loop uses that value.
		for (String identifier : hierarchyIdentifierList) {
			startingIdentifier = identifier;
			int maximumDepth = _queryProperties.getDeepestExpansionOfDataItem(identifier);
			List<Filter> filterList = new ArrayList<Filter>();

			// Start out expanding one level to determine what will be iterated
			// over, then expand remaining levels
			filterList.add(new Filter());
			// This depth-0 seed has no result set, so it counts as one member. Depth 1 therefore
			// runs a single query per hierarchy.
			List<HierarchyMemberSpecifier> identifierMemberList = new ArrayList<HierarchyMemberSpecifier>();
			identifierMemberList.add(new HierarchyMemberSpecifier(identifier, null, 0));
			_hierarchyMemberList.addAll(identifierMemberList);
			// from depth 1 to max, acquire data for querying
			for (int depth = 1; depth <= maximumDepth; depth++) {

				// The list holds specifiers of the current identifier only and is selected
				// by depth.
				List<HierarchyMemberSpecifier> hierarchyMembersForLevelList = getListMatchingDepth(identifierMemberList,
						depth - 1);

				// Apply filter to all results from previous depth, should be
				// only one at first
				for (HierarchyMemberSpecifier hierarchyMemberSpecifier : hierarchyMembersForLevelList) {
					int memberCount = hierarchyMemberSpecifier.getMemberCount();
					for (int memberIndex = 0; memberIndex < memberCount; memberIndex++) {
						Filter memberFilter = hierarchyMemberSpecifier.getFilterForMember(memberIndex);
						QueryProperties acquireLimitedMemberQuery = new QueryProperties(_queryProperties);

						DataSteps dataSteps = new DataSteps();
						acquireLimitedMemberQuery.setDataSteps(dataSteps);
						acquireLimitedMemberQuery.addDetailFilterToDataAndBrush(memberFilter);
						for (String hierarchyIdentifier : hierarchyIdentifierList) {
							// The hierarchy being explored is rolled up at the current depth, and
							// every other hierarchy at depth 0.
							if (EqualsUtil.areEquals(startingIdentifier, hierarchyIdentifier)) {
								acquireLimitedMemberQuery.markHierarchyForAllOtherRollup(startingIdentifier, depth);
							} else {
								acquireLimitedMemberQuery.markHierarchyForAllOtherRollup(hierarchyIdentifier, 0);
							}
						}

						InternalResultInterface acquireDataQuery = ResultQueryRunnerFactory
								.getInternalQueryRunner(acquireLimitedMemberQuery);
						acquireDataQuery.initialize();

						// Members whose query returns no rows add no specifier, so nothing below
						// them is expanded.
						if (acquireDataQuery.getTotalRowCount() > 0) {
							HierarchyMemberSpecifier childMemberSpecifier = new HierarchyMemberSpecifier(identifier, acquireDataQuery, depth);
							_hierarchyMemberList.add(childMemberSpecifier);
							identifierMemberList.add(childMemberSpecifier);
						}
					}
				}
			}
		}

		Filter filterForNotAllOther = _hierarchyMemberList.get(0).getFilterForNotAllOther();

		// Results for all elements not filtered
		QueryProperties newQueryProperties = new QueryProperties(_queryProperties);
		newQueryProperties.addDetailFilterToDataAndBrush(filterForNotAllOther);
		newQueryProperties.removeDataStepsMatchingOperator(DataStepOperators.allOther);
		_queryList.add(ResultQueryRunnerFactory.getInternalQueryRunner(newQueryProperties));
		// _queryIsAllOtherList must stay parallel to _queryList: index 0 is the listed-members
		// query and index 1 is the all-other query. getCellAt reads the flag by the same index.
		_queryIsAllOtherList.add(false);

		Filter filterForAllOther = _hierarchyMemberList.get(0).getFilterForAllOther();
		newQueryProperties = new QueryProperties(_queryProperties);
		newQueryProperties.addDetailFilterToDataAndBrush(filterForAllOther);
		newQueryProperties.removeDataStepsMatchingOperator(DataStepOperators.allOther);
		// Only the all-other query rolls startingIdentifier up to depth 0.
		newQueryProperties.markHierarchyForAllOtherRollup(startingIdentifier, 0);
		_queryList.add(ResultQueryRunnerFactory.getInternalQueryRunner(newQueryProperties));
		_queryIsAllOtherList.add(true);

		// Once all filters are generated, run each query
		for (InternalResultInterface result : _queryList) {
			result.initialize();
		}

		buildColumnIndexMapForValidColumns();

		long endTime = System.currentTimeMillis();
		_queryProperties.debugLogTime(startTime, endTime, this.getClass());
	}

	/**
	 * Creates mapping of exposed columns to internal columns, eliminating rolled
	 * up values which aren't present in any result
	 */
	private void buildColumnIndexMapForValidColumns() {
		// Exposed indexes stay dense. With internal columns 0 to 3 and column 2 rolled up in every
		// non-empty query, exposed 0, 1, 2 map to internal 0, 1, 3. The layout of the first query
		// is used for all.
		int columnCount = 0;
		if (_queryList.size() > 0) {
			columnCount = _queryList.get(0).getColumnCount();
			int exposedColumnIndex = 0;
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				boolean columnHasData = false;
				for (int resultIndex = 0; resultIndex < _queryList.size(); resultIndex++) {
					InternalResultInterface currentResult = _queryList.get(resultIndex);
					if (currentResult.getTotalRowCount() > 0) {
						ColumnInfoInterface columnInfo = currentResult.getColumnInfo(columnIndex);
						if (!columnInfo.isRolledUpColumn()) {
							columnHasData = true;
						}
					}
				}

				if (columnHasData) {
					_exposedColumnToInteralColumnMap.put(exposedColumnIndex, columnIndex);
					exposedColumnIndex++;
				}

			}
		}
	}

	/**
	 * Maps an exposed column index to the internal one; unmapped indexes
	 * fall back to column 0.
	 */
	private int getInternalColumnFromExternalColumnIndex(int externalColumnIndex) {
		// Unmapped exposed indexes fall back to internal column 0.
		int result = 0;
		if (_exposedColumnToInteralColumnMap.containsKey(externalColumnIndex)) {
			result = _exposedColumnToInteralColumnMap.get(externalColumnIndex);
		}
		return result;
	}

	@Override
	public long getTotalRowCount() {
		long totalRowCount = 0;

		for (InternalResultInterface result : _queryList) {
			totalRowCount += result.getTotalRowCount();
		}

		return totalRowCount;
	}

	@Override
	public long getActualDataRowCount() {
		long totalRowCount = 0;

		for (InternalResultInterface result : _queryList) {
			totalRowCount += result.getActualDataRowCount();
		}

		return totalRowCount;
	}

	@Override
	public int getColumnCount() {
		// Only columns kept by buildColumnIndexMapForValidColumns are counted.
		return _exposedColumnToInteralColumnMap.size();
	}

	@Override
	public Object getCellAt(long row, int column) {
		Object result = null;

		column = getInternalColumnFromExternalColumnIndex(column);
		// object must be returned from the correct result set,
		// need to ask individual results whether they contain the row in
		// question.
		InternalResultInterface targetResult = null;
		long cumulativeRowCount = 0;
		int targetIndex = 0;
		for (int resultIndex = 0; resultIndex < _queryList.size(); resultIndex++) {
			InternalResultInterface candidateResult = _queryList.get(resultIndex);
			if (row < candidateResult.getTotalRowCount() + cumulativeRowCount) {
				targetResult = candidateResult;
				targetIndex = resultIndex;
				break;
			}
			cumulativeRowCount += candidateResult.getTotalRowCount();
		}

		// Column is already the internal index here, so internal column 0 of every all-other row
		// is replaced regardless of its stored value.
		if (_queryIsAllOtherList.get(targetIndex) && column == 0) {
			return ALL_OTHER_STRING;
		} else if (targetResult != null) {
			long targetRow = row - cumulativeRowCount;
			result = targetResult.getCellAt(targetRow, column);
		}

		return result;
	}

	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex) {
		// Column info always comes from the first child query after index mapping.
		// InvalidColumnInfo is returned only when there are no child queries.
		columnIndex = getInternalColumnFromExternalColumnIndex(columnIndex);
		if (_queryList.size() > 0) {
			return _queryList.get(0).getColumnInfo(columnIndex);
		}
		return new InvalidColumnInfo();
	}

	@Override
	public Date getLastKnownDataUpdate() {
		if (_queryProperties != null) {
			DataSourceInterface dataSource = _queryProperties.getDataSource();
			if (dataSource != null) {
				return dataSource.getLastKnownUpdate(_queryProperties.getQueryLimits().getSocketTimeout());
			}
		}
		// Without a query or data source, the current time is reported.
		return new Date();
	}

	@Override
	public String getName() {
		if (_queryProperties != null) {
			return _queryProperties.getName();
		}
		return null;
	}

	@Override
	public String toString() {
		return ResultHelper.toStringHiddenAndVisible(this);
	}

	@Override
	public boolean totalsExist() {
		return _queryProperties.totalsExist();
	}

	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
		return null;
	}

	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType) {
		return false;
	}

	@Override
	public Locale getDataSourceLocale() {
		return _queryProperties.getDataSourceLocale();
	}

	@Override
	public RowMetadata getRowMetadata(long row) {
		return null;
	}

	@Override
	public Object getProperty(String name) {
		return getPropertyMap().get(name);
	}

	@Override
	public Map<String, Object> getPropertyMap() {
		// A new empty map is built on each call, so getProperty always returns null.
		Map<String, Object> propertyMap = new HashMap<String, Object>();

		return propertyMap;
	}

}
