package com.ralnoro.iquery.util;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_InQueryResults;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryColumn;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryFactory;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the filters that keep the subjects of an information map that are among the rows of another query (an
 * inline data selection or a physical table): each is a filter of the map whose condition compares the map's
 * subject item with the results of that query. The optimizer keeps the filters it made, which are already in the
 * map, and whether join widening is on (set around an optimization that must keep the rows of the query).
 */
public class FilterOptimizer {

    private final InformationMap _informationMap;

    private final List<DataItem> _subjectItems;

    private final Set<FilterItem> _createdFilters = new HashSet<FilterItem>();

    private boolean _joinWidening = false;

    /**
     * @param informationMap the map whose subjects are filtered
     * @param subjectItems the map's subject items (the first is compared with the results of the queries)
     */
    public FilterOptimizer(InformationMap informationMap, List subjectItems) {
        _informationMap = informationMap;
        _subjectItems = new ArrayList<DataItem>(subjectItems);
    }

    public void setJoinWidening(boolean joinWidening) {
        _joinWidening = joinWidening;
    }

    public boolean isJoinWidening() {
        return _joinWidening;
    }

    /**
     * A filter of the map (added to it) that keeps the subjects that are (notIn: are not) among the results of the
     * inline data selection.
     */
    public FilterItem createFilter(DataSelection inlineDataSelection, boolean notIn) throws MetadataException {
        SimpleConditionalExpression_InQueryResults condition = new SimpleConditionalExpression_InQueryResults();
        condition.setWhatToCompare(_subjectItems.get(0));
        condition.setQuery(inlineDataSelection);
        condition.setIsNegated(notIn);
        FilterItem filterItem = _informationMap.newFilterItem();
        filterItem.setExpression(condition);
        _informationMap.addBusinessItem(filterItem);
        _createdFilters.add(filterItem);
        return filterItem;
    }

    /**
     * A filter of the map (added to it) that keeps the subjects that are (notIn: are not) among the rows of the table
     * memberName of the library libref, whose columns of the names hold the subjects' keys.
     */
    public FilterItem createFilter(String memberName, String libref, List names, boolean notIn) throws MetadataException {
        InMemoryTable table = InMemoryFactory.getInstance().newTable();
        table.setLabel(memberName);
        List<InMemoryColumn> columns = new ArrayList<InMemoryColumn>();
        for (int i = 0; i < names.size(); i++) {
            columns.add(DataSelectionUtilities.createColumnByName(_subjectItems.get(Math.min(i, _subjectItems.size() - 1)),
                    table, (String) names.get(i)));
        }
        table.setColumns(columns);
        AccessPathToRelationalData accessPath = DataSelectionUtilities.getPhysicalTableAccessPath(_informationMap, libref);
        table.setAccessPath(accessPath);

        DataSelection tableSelection = DataSelectionFactory.newDataSelection(_informationMap);
        DataSourceTable dataSource = tableSelection.newDataSourceTable(accessPath, table);
        tableSelection.addDataSource(dataSource);
        tableSelection.addResultItems(tableSelection.newDataItems(dataSource), Role.COLUMN);
        return createFilter(tableSelection, notIn);
    }

    /** Whether the filter is one that this optimizer made (and so is in the map already). */
    public boolean isFilterBeingOptimized(FilterItem filterItem) {
        return _createdFilters.contains(filterItem);
    }

    /**
     * The data selection to run for the one given: the filters this optimizer made compare with their queries as
     * they are, so the selection is run as it is.
     */
    public DataSelection optimizeFilters(DataSelection dataSelection) throws MetadataException {
        return dataSelection;
    }

    /** Lets go of the filters made. */
    public void close() {
        _createdFilters.clear();
    }
}
