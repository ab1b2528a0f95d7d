package com.ralnoro.iquery.util;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.Server;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryColumn;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryFactory;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemorySASLibrary;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryTable;

import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.Join;
import com.ralnoro.iquery.metadata.business.JoinType;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers that build the physical side of data selections: the in-memory columns of a table that a
 * query writes, and the access path to a library of a business model's server.
 */
public final class DataSelectionUtilities {

    private DataSelectionUtilities() {
    }

    /**
     * A column of the in-memory table for the item's values, named by the item's result set id.
     */
    public static InMemoryColumn createColumn(DataItem item, Table table) throws MetadataException {
        return createColumnByName(item, table, item.getResultSetID());
    }

    /**
     * A column of the in-memory table for the item's values under the name: character where the
     * item's values are (type 3), numeric otherwise, with the item's label and format.
     */
    public static InMemoryColumn createColumnByName(DataItem item, Table table, String columnName)
            throws MetadataException {
        InMemoryColumn column = InMemoryFactory.getInstance().newColumn();
        column.setSasName(columnName);
        column.setSasType(item.getExpressionType() == 3 ? "C" : "N");
        column.setSasFormat(item.getFormat());
        column.setLabel(item.getLabel());
        if (table instanceof InMemoryTable) {
            column.setOwningTable((InMemoryTable) table);
        }
        return column;
    }

    /**
     * The access path to the library of the libref on the server of the model's first data source
     * that has one: the server's own library of that libref, or else a preassigned in-memory library
     * of that libref read through the server.
     */
    public static AccessPathToRelationalData getPhysicalTableAccessPath(BusinessModel model, String libref)
            throws MetadataException {
        Server server = null;
        for (DataSource dataSource : model.getResources(DataSource.class)) {
            if (dataSource.getServer() != null) {
                server = dataSource.getServer();
                break;
            }
        }
        SASLibrary library = null;
        if (server instanceof SASWorkspaceServer) {
            for (SASLibrary candidate : ((SASWorkspaceServer) server).getSasLibraries()) {
                if (libref.equalsIgnoreCase(candidate.getLibref())) {
                    library = candidate;
                    break;
                }
            }
        }
        if (library == null) {
            InMemorySASLibrary inMemoryLibrary = InMemoryFactory.getInstance().newSASLibrary();
            inMemoryLibrary.setLabel(libref);
            inMemoryLibrary.setIsPreassigned(true);
            inMemoryLibrary.setSoftwareServers(Collections.singletonList(server));
            library = inMemoryLibrary;
        }
        AccessPathToRelationalData accessPath = new AccessPathToRelationalData();
        accessPath.setServer(server);
        accessPath.setRelationalSchema(library);
        return accessPath;
    }

    /**
     * A data selection (of the selection's parent model) over the table of the name in the library of the access
     * path, which holds the rows that the selection wrote: its columns are the selection's result items by their
     * result set ids, each a result item of the new selection.
     */
    public static DataSelection getDataSelectionForPhysicalTable(IntelligentQueryMetadataServiceInterface service,
            DataSelection selection, AccessPathToRelationalData accessPath, String tableName) throws MetadataException {
        InMemoryTable table = InMemoryFactory.getInstance().newTable();
        table.setLabel(tableName);
        List<InMemoryColumn> columns = new ArrayList<InMemoryColumn>();
        for (DataItem item : selection.getResultItems()) {
            columns.add(createColumn(item, table));
        }
        table.setColumns(columns);
        table.setAccessPath(accessPath);
        DataSelection tableSelection = DataSelectionFactory.newDataSelection(selection.getParentBusinessModel());
        DataSourceTable dataSource = tableSelection.newDataSourceTable(accessPath, table);
        tableSelection.addDataSource(dataSource);
        tableSelection.addResultItems(tableSelection.newDataItems(dataSource), Role.COLUMN);
        return tableSelection;
    }

    /**
     * The item of the selection (or of its parent model) that the item is, or that it refers to through its chain
     * of references; null where there is none.
     */
    public static DataItem getNearlyEquivalentDataItem(DataSelection selection, DataItem item) throws MetadataException {
        for (DataItem current = item; current != null;
                current = (current instanceof DataItemReference) ? ((DataItemReference) current).getBaseDataItem() : null) {
            BusinessItem found = selection.getBusinessItemByID(current.getID());
            if (found == null && selection.getParentBusinessModel() != null) {
                found = selection.getParentBusinessModel().getBusinessItemByID(current.getID());
            }
            if (found instanceof DataItem) {
                return (DataItem) found;
            }
        }
        return null;
    }

    /** The set operation to run for the one given: its parts are run as they are, so it is the same one. */
    public static DataSelection optimizeSetOperation(SetOperationDataSelection selection) throws MetadataException {
        return selection;
    }

    /**
     * A data selection (of the selection's parent model) that reads the rows of the selection as its data source:
     * an item for each of its columns, each a result item; the items are added to createdItems.
     */
    public static DataSelection createDataSourceRelationalQuery(DataSelection selection, List createdItems)
            throws MetadataException {
        DataSelection wrapper = DataSelectionFactory.newDataSelection(selection.getParentBusinessModel());
        DataSourceRelationalQuery dataSource = wrapper.newDataSourceRelationalQuery(selection);
        wrapper.addDataSource(dataSource);
        List<DataItem> items = wrapper.newDataItems(dataSource);
        createdItems.addAll(items);
        wrapper.addResultItems(items, Role.COLUMN);
        return wrapper;
    }

    /**
     * The selection sorted by the items in their order; the key columns of the subject table follow them (each by
     * the selection's item on it), so that rows of equal items keep the order of their subjects.
     */
    public static DataSelection getDataSelectionSortedByItems(DataSelection selection, List<DataItem> orderItems,
            DataSourceTable subjectTable, List<QualifiedColumn> keyColumns) throws MetadataException {
        List<DataItem> sortOrder = new ArrayList<DataItem>(orderItems);
        for (QualifiedColumn keyColumn : keyColumns) {
            if (keyColumn.getDataSource() != subjectTable) {
                continue;
            }
            for (DataItem item : selection.getResultItems()) {
                if (item.getExpression() == keyColumn && !sortOrder.contains(item)) {
                    sortOrder.add(item);
                }
            }
        }
        selection.setSortOrderPrecedence(sortOrder);
        return selection;
    }

    /**
     * Brings the table memberName of the library libref into the model of the key items, joined (left: the key
     * item's table) on each key item equal to the table's column of the name at its place: the table's data source,
     * the inner joins and an item for each column are added to createdObjects; the items are returned.
     */
    public static List getDataItemsForPhysicalTable(String memberName, String libref, List names, List keyItems,
            List createdObjects) throws MetadataException {
        DataItem firstKey = (DataItem) keyItems.get(0);
        BusinessModel model = firstKey.getBusinessModel();
        InMemoryTable table = InMemoryFactory.getInstance().newTable();
        table.setLabel(memberName);
        List<InMemoryColumn> columns = new ArrayList<InMemoryColumn>();
        for (int i = 0; i < names.size(); i++) {
            columns.add(createColumnByName((DataItem) keyItems.get(i), table, (String) names.get(i)));
        }
        table.setColumns(columns);
        AccessPathToRelationalData accessPath = getPhysicalTableAccessPath(model, libref);
        table.setAccessPath(accessPath);
        DataSourceTable dataSource = model.newDataSourceTable(accessPath, table);
        model.addDataSource(dataSource);
        createdObjects.add(dataSource);

        List<DataItem> items = new ArrayList<DataItem>();
        for (int i = 0; i < names.size(); i++) {
            DataItem item = model.newDataItem(columns.get(i));
            model.addBusinessItem(item);
            items.add(item);
            createdObjects.add(item);

            DataItem keyItem = (DataItem) keyItems.get(i);
            SimpleConditionalExpression_Comparison condition = new SimpleConditionalExpression_Comparison();
            condition.setLeftExpression(keyItem);
            condition.setComparisonOperator(ComparisonOperator.COMPARE_EQ);
            condition.setRightExpression(item);
            Join join = model.newJoin();
            join.setLeftDataSource(((QualifiedColumn) keyItem.getExpression()).getDataSource());
            join.setRightDataSource(dataSource);
            join.setType(JoinType.INNER);
            join.setJoinCondition(condition);
            model.addBusinessRule(join);
            createdObjects.add(join);
        }
        return items;
    }
}
