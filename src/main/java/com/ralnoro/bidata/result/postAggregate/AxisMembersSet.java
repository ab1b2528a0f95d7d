/*
 * Presents the rows of an underlying result collapsed to the distinct value combinations of one
 * axis, as a result of its own. The constructor stores the source result, the axis and the query
 * properties, and initialize does the work once. It gathers the axis's hierarchy names and the
 * indexes of the axis columns and their linked columns, groups the source rows into
 * UniqueAxisMembers, and builds a per-column inclusion array. Afterwards each row of this result
 * is one distinct member, and getCellAt and getRowMetadata read from that member's first source
 * row. Most other interface methods pass straight through to the source result;
 * getDataSourceLocale reads the query properties instead. getCellAt reads the inclusion array that
 * initialize builds, so initialize must run before any cell is read.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidQueryRunner;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AxisMembersSet implements InternalResultInterface{
    private HierarchyIdentifierSet _hierarchyIdentifierSet = null;
    private InternalResultInterface _resultToGatherAxisMembers = null;
    private String _axisType = null;

    // start calculated / set.initiallize items
    private boolean _initialized = false;
    /**
     * Row i of this result is element i of this list; entries are appended in the order their
     * first source row appears.
     */
    private List<UniqueAxisMembers> _uniqueAxisMembers = new ArrayList<UniqueAxisMembers>();
    /**
     * Indexed by source column: true where the column belongs to the axis or is linked to an axis
     * column, so getCellAt can test a column in constant time instead of scanning the index list.
     */
    private boolean[] _hiddenAndVisibleIncludedColumnArray = null;
    private QueryProperties _queryProperties = null;

    /**
     * Leaves the source result, axis and query properties null.
     */
    public AxisMembersSet() {
        super();
    }

    public AxisMembersSet(String axisToConsider, InternalResultInterface result,
                          QueryProperties queryProperties) {
        super();
        _queryProperties = queryProperties;
        _axisType = axisToConsider;
        if (result != null) {
            _resultToGatherAxisMembers = result;
        } else {
            // A null result is replaced by an InvalidQueryRunner, so the pass-through getters
            // always have an object to delegate to.
            _resultToGatherAxisMembers = new InvalidQueryRunner();
        }
    }

    /**
     * Groups source rows through a hash map whose keys are UniqueAxisMembers and whose values are
     * positions in _uniqueAxisMembers. The first row of each distinct key is appended and its
     * position recorded; each later equal row only moves the stored member's last row index
     * forward. Example: rows 0 to 3 holding A, B, A, A on the chosen columns give two members, A
     * from row 0 with last row index set to 2 and then 3, and B from row 1.
     */
    public void constructUniqueAxisMemberList(List<Integer> hiddenAndVisibleColumnsToConsiderList,
                                               InternalResultInterface result) {
        Map<UniqueAxisMembers, Integer> uniqueAxisMemberHashMap =
            new HashMap<UniqueAxisMembers, Integer>();
        int axisMemberIndex = 0;
        long totalRowCount = result.getTotalRowCount();
        for (int rowIndex = 0; rowIndex < totalRowCount; rowIndex++) {
            UniqueAxisMembers uniqueHierarchyRow =
                new UniqueAxisMembers(rowIndex, result, hiddenAndVisibleColumnsToConsiderList);
            // Equality of the map keys decides which rows count as the same axis member.
            if (uniqueAxisMemberHashMap.containsKey(uniqueHierarchyRow)) {
                Integer matchingIndex =
                    uniqueAxisMemberHashMap.get(uniqueHierarchyRow);
                if (matchingIndex != null &&
                    matchingIndex.intValue() < _uniqueAxisMembers.size()) {
                    UniqueAxisMembers uniqueAxisMember =
                        _uniqueAxisMembers.get(matchingIndex);
                    if (uniqueAxisMember != null) {
                        uniqueAxisMember.setLastRowIndex(rowIndex);
                    }
                }
            } else {
                _uniqueAxisMembers.add(uniqueHierarchyRow);
                uniqueAxisMemberHashMap.put(uniqueHierarchyRow, axisMemberIndex);
                axisMemberIndex++;
            }
        }
    }

    /**
     * Collects each distinct hierarchy name on the given axis, in the order of the first column
     * that carries it; the set gives fast duplicate checks while the list keeps that order.
     */
    public HierarchyIdentifierSet createHierarchyIdentifierSetForAxis(InternalResultInterface result,
                                                                String axisType) {
        List<String> hierarchyIdentifiers = new ArrayList<String>();
        Set<String> hierarchyIdentifierSet = new HashSet<String>();
        int columnCount = result.getColumnCount();
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
            if (columnInfo != null) {
                Hierarchy hierarchy = columnInfo.getHierarchy();
                if (hierarchy != null &&
                    EqualsUtil.areEquals(hierarchy.getAxis(), axisType)) {
                    if (!hierarchyIdentifierSet.contains(hierarchy.getName())) {
                        hierarchyIdentifierSet.add(hierarchy.getName());
                        hierarchyIdentifiers.add(hierarchy.getName());
                    }
                }
            }
        }
        return new HierarchyIdentifierSet(hierarchyIdentifiers);
    }

    /**
     * For each column whose hierarchy is on the axis, adds its index followed by the indexes of
     * its linked columns. A linked identifier that matches no column name resolves to column 0,
     * and an index can appear more than once; isColumnInSet only tests membership, so duplicates
     * do no harm there.
     */
    public static List<Integer> constructHiddenAndVisibleColumnsToConsiderForAxis(InternalResultInterface result,
                                                                                  String axisType) {
        List<Integer> columnsToConsiderList = new ArrayList<Integer>();
        int columnCount = result.getColumnCount();
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
            if (columnInfo != null) {
                Hierarchy hierarchy = columnInfo.getHierarchy();
                if (hierarchy != null &&
                    EqualsUtil.areEquals(hierarchy.getAxis(), axisType)) {
                    columnsToConsiderList.add(columnIndex);
                    // add the link columns too
                    List<String> linkedColumnList =
                        columnInfo.getLinkedColumnIdentifierList();
                    if (linkedColumnList != null && linkedColumnList.size() > 0) {
                        for (String linkedIdentifier : linkedColumnList) {
                            int linkedColumnIndex =
                                getIndexOfColumnMatchingIdentifier(result,
                                                                   linkedIdentifier);
                            columnsToConsiderList.add(linkedColumnIndex);
                        }
                    }
                }
            }
        }
        return columnsToConsiderList;
    }

    public static int getIndexOfColumnMatchingIdentifier(InternalResultInterface result,
                                                          String identifier) {
        int matchingColumnIndex = 0;
        int columnCount = result.getColumnCount();

        // find the column whose name matches the identifier; falls back to column 0
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            ColumnInfoInterface columnInfo = result.getColumnInfo(columnIndex);
            if (columnInfo != null && EqualsUtil.areEquals(columnInfo.getName(),
                                                           identifier)) {
                return columnIndex;
            }
        }
        return matchingColumnIndex;
    }

    /**
     * Work runs only on the first call; the flag is set afterwards, so later calls return at once
     * and keep the earlier members and arrays.
     */
    public void initialize() {
        long startTime = 0;
        long lastTime = 0;
        if (!_initialized) {
            startTime = System.currentTimeMillis();
            lastTime = startTime;
            _hierarchyIdentifierSet =
                    createHierarchyIdentifierSetForAxis(_resultToGatherAxisMembers,
                                                        _axisType);
            List<Integer> hiddenAndVisibleColumnsToConsiderList =
                constructHiddenAndVisibleColumnsToConsiderForAxis(_resultToGatherAxisMembers,
                                                                  _axisType);
            // Each debugLogTime call receives the previous timestamp and, through the assignment
            // inside its argument list, the new one, so every message covers only the step just
            // finished.
            _queryProperties.debugLogTime(lastTime,
                                   (lastTime = System.currentTimeMillis()),
                                   "after create hierarchy identifiers");

            constructUniqueAxisMemberList(hiddenAndVisibleColumnsToConsiderList,
                                          _resultToGatherAxisMembers);
            _queryProperties.debugLogTime(lastTime,
                                   (lastTime = System.currentTimeMillis()),
                                   "after construct unique axis member list");
            // The array spans every source column, because getCellAt is called with source column
            // indexes.
            int hiddenAndVisibleColumnCount =
                _resultToGatherAxisMembers.getColumnCount();
            _hiddenAndVisibleIncludedColumnArray =
                    new boolean[hiddenAndVisibleColumnCount];
            for (int columnIndex = 0; columnIndex < hiddenAndVisibleColumnCount;
                 columnIndex++) {
                if (isColumnInSet(columnIndex,
                                  hiddenAndVisibleColumnsToConsiderList)) {
                    _hiddenAndVisibleIncludedColumnArray[columnIndex] = true;
                } else {
                    _hiddenAndVisibleIncludedColumnArray[columnIndex] = false;
                }
            }
            _queryProperties.debugLogTime(lastTime,
                                   (lastTime = System.currentTimeMillis()),
                                   "setting up visible and hidden arrays");
            long endTime = System.currentTimeMillis();
            _queryProperties.debugLogTime(startTime, endTime, getClass());
        }
        _initialized = true;
    }

    public HierarchyIdentifierSet getHierarchyIdentifierSet() {
        return _hierarchyIdentifierSet;
    }

    /**
     * Linear membership test; a null list yields false and null entries are skipped.
     */
    public boolean isColumnInSet(int columnIndex, List<Integer> hiddenAndVisibleColumnsToConsiderList) {
        if (hiddenAndVisibleColumnsToConsiderList != null) {
            for (int index = 0; index < hiddenAndVisibleColumnsToConsiderList.size(); index++) {
                Integer valueToConsider = hiddenAndVisibleColumnsToConsiderList.get(index);
                if (valueToConsider != null && columnIndex == valueToConsider.intValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** InternalResultInterface methods BEGIN **/
    public String getName() {
        return _resultToGatherAxisMembers.getName();
    }

    /**
     * Counts distinct axis members, not source rows.
     */
    public long getTotalRowCount() {
        return _uniqueAxisMembers.size();
    }

    public long getActualDataRowCount() {
        return getTotalRowCount();
    }

    /**
     * Indexes at or beyond the member count yield null.
     */
    public UniqueAxisMembers getUniqueAxisMembers(int rowIndex) {
        UniqueAxisMembers result = null;
        if (rowIndex < _uniqueAxisMembers.size()) {
            result = _uniqueAxisMembers.get(rowIndex);
        }
        return result;
    }

    /**
     * Reports every source column, including those for which getCellAt returns null.
     */
    public int getColumnCount() {
        return _resultToGatherAxisMembers.getColumnCount();
    }

    public Object getProperty(String name) {
        return _resultToGatherAxisMembers.getProperty(name);
    }

    public Map<String, Object> getPropertyMap() {
        return _resultToGatherAxisMembers.getPropertyMap();
    }

    /**
     * Returns null for columns outside the axis set or for rows out of range. Otherwise it reads
     * the cell from the member's start row in the source: in the A, B example, getCellAt(1, c)
     * reads source cell (1, c).
     */
    public Object getCellAt(long row, int column) {
        if ((_hiddenAndVisibleIncludedColumnArray.length > column) &&
            (_hiddenAndVisibleIncludedColumnArray[column]) &&
            row >= 0 &&
            row < _uniqueAxisMembers.size()) {
            long underlyingRowIndex =
                _uniqueAxisMembers.get((int)row).getStartRowIndex();
            return _resultToGatherAxisMembers.getCellAt(underlyingRowIndex, column);
        }
        return null;
    }

    public DataErrorHandlerInterface getDataErrorHandler() {
        return _resultToGatherAxisMembers.getDataErrorHandler();
    }

    public ColumnInfoInterface getColumnInfo(int columnIndex) {
        return _resultToGatherAxisMembers.getColumnInfo(columnIndex);
    }

    public Date getLastKnownDataUpdate() {
        return _resultToGatherAxisMembers.getLastKnownDataUpdate();
    }

    public String toString() {
        return ResultHelper.toStringHiddenAndVisible(this);
    }

    /**
     * Collapsing rows to distinct members leaves no total rows in this result.
     */
    public boolean totalsExist() {
        return false;
    }

    // The totals exist as specified above, but have been removed... this is the list
    // of these removed totals.
    public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
        return null;
    }

    // returns the metadata of the first underlying row of the unique axis member
    public RowMetadata getRowMetadata(long row) {
        RowMetadata result = null;
        if (row >= 0 &&
            row < _uniqueAxisMembers.size() ) {
            long underlyingRowIndex = _uniqueAxisMembers.get((int)row).getStartRowIndex();
            result = _resultToGatherAxisMembers.getRowMetadata(underlyingRowIndex);
        }
        return result;
    }

    // totals are not applicable to this object
    public boolean isRowTotalOfType(long row, TotalType totalType) {
        boolean totalOfType = false;
        return totalOfType;
    }

    /** InternalResultInterface methods END **/

    public Locale getDataSourceLocale() {
        // Read from the query properties, unlike the result-level getters, which use the source
        // result.
        return _queryProperties.getDataSourceLocale();
    }
}
