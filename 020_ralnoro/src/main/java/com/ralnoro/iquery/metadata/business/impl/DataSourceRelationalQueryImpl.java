package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.ColumnManager;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.Model;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Key;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryColumn;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryFactory;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryTable;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.Preconditions;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * <p>
 * Implementation of {@link DataSourceRelationalQuery}
 * </p>
 */
public class DataSourceRelationalQueryImpl extends DataSourceImpl implements DataSourceRelationalQuery {
    /**
     * Fired when the business query is replaced.
     */
    public static final String EVENT_BUSINESS_QUERY_CHANGED = "business query changed";

    /**
     * Fired when the access path is changed.
     */
    public static final String EVENT_ACCESS_PATH_CHANGED = "access path changed";


    /**
     * Fired when the business query fires a change event.
     */
    public static final String EVENT_REFERENCED_OBJECT_CHANGED = "referenced object changed";

    /**
     * @param businessModel
     *            The business model
     * @param businessQuery
     *            The business query
     * @throws MetadataException
     *             Thrown if there is an error accessing metadata.
     */
    DataSourceRelationalQueryImpl(final AbstractBusinessModel businessModel, final BusinessQuery businessQuery)
            throws MetadataException {
        // Steps run in order: _businessQuery must be set before validation, and both the access
        // path and the table are read from its output items. _createPhysicalTable also fills
        // _columns.
        super(businessModel);
        _businessQuery = businessQuery;
        _businessQuery.addListener(this);

        // Throws before any access path or table is built if an output item has a role other than
        // COLUMN, or if there are no output items.
        _validateBusinessQuery();
        // At least one output item must have a qualified column, or there is no original data
        // source to copy the access path from.
        _accessPath = _createAccessPath();

        _physicalTable = _createPhysicalTable();
    }

    /**
     * Leaves the business query, access path, table and column list null. Methods that read them
     * need them set first.
     */
    DataSourceRelationalQueryImpl(AbstractBusinessModel businessModel) {
        super(businessModel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBusinessQuery(final BusinessQuery inBusinessQuery) {
        Preconditions.ensureNonNull(inBusinessQuery, "inBusinessQuery"); //$NON-NLS-1$

        // The old query stops notifying this instance. The table and columns are not rebuilt for
        // the new query here.
        if (_businessQuery != null) {
            // This operation is allowed by the API, but is not supported
            _logger.error("Changing the business query of a data source is not supported."); //$NON-NLS-1$
            _businessQuery.removeListener(this);
        }

        _businessQuery = inBusinessQuery;
        _businessQuery.addListener(this);
        // Fired only after the listener has moved to the new query.
        fireChangeEvent(EVENT_BUSINESS_QUERY_CHANGED);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BusinessQuery getBusinessQuery() {
        return _businessQuery;
    }

    @Override
    protected String getDefaultIDPrefix() {
        return "DSRQ_"; //$NON-NLS-1$
    }

    /**
     * Set to {@code true} during {@code accumulateReasonsItemItselfIsUnusable}, {@code false} otherwise.
     */
    private volatile boolean nested = false;

    @Override
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
            throws MetadataException {
        // Delegates with recursive set to true.
        replaceResource(oldResource, newResource, model, true);
    }

    @edu.umd.cs.findbugs.annotations.SuppressWarnings(
            value = "BC_UNCONFIRMED_CAST",
            justification = "identity comparison OK")
    @Override
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,
            boolean recursive) throws MetadataException {
        // Checked before the superclass, the access path, the table or any column is touched.
        changeableCheck();

        super.replaceResource(oldResource, newResource, model, recursive);
        _accessPath.replaceResource(oldResource, newResource, model, recursive);
        // The result is cast back, so a replacement for the table must itself be an InMemoryTable
        // or a ClassCastException follows.
        _physicalTable = (InMemoryTable) Utils.replaceResource(_physicalTable, oldResource, newResource, model, recursive);

        // An indexed loop lets an entry be swapped in place. Each column first replaces its own
        // references; it is replaced itself only when it is the identical object being replaced.
        for (int i = 0; i < _columns.size(); i++) {
            QualifiedColumn qc = _columns.get(i);
            qc.replaceResource(oldResource, newResource, model, recursive);
            if (qc == oldResource) {
                _columns.set(i, (QualifiedColumn) newResource);
            }
        }
    }
        
    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // No field declared in this class is handled here; whatever copying happens is left to the
        // superclass.
        DataSourceRelationalQueryImpl dst;
        dst = (DataSourceRelationalQueryImpl) super.clone();
        return dst;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAccessPath(final AccessPath path) throws MetadataException {
        if (path != null) {
            // Stores a copy so later changes to the caller's path do not reach this data source. A
            // null path clears it.
            _accessPath = path.copy();
        } else {
            _accessPath = null;
        }
        fireChangeEvent(EVENT_ACCESS_PATH_CHANGED);
    }

    /**
     * {@inheritDoc}
     * 
     * This method always returns a copy of the internal access path.
     */
    @Override
    public AccessPath getAccessPath() {
        AccessPath returnValue = null;
        if (_accessPath != null) {
            returnValue = _accessPath.copy();
        }
        return returnValue;
    }


    /**
     * {@inheritDoc}
     * 
     * This method returns a list that contains the internal access path or an empty list if no access path is
     * defined.
     */
    @Override
    @Nonnull
    public List<AccessPath> getAccessPaths() {
        if (_accessPath != null) {
            // Unlike getAccessPath, this exposes the internal path itself, not a copy, inside an
            // immutable list.
            return Collections.singletonList(_accessPath);
        }
        return Collections.emptyList();
    }

    /**
     * {@inheritDoc}
     * 
     * Returns a copy of this object's access path.
     */
    @Override
    public AccessPath getAbstractAccessPath() {
        return getAccessPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Table getTable() {
        return _physicalTable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Column> getColumns() throws MetadataException {
        // A new list on every call, so callers cannot change _columns through it. The column
        // objects are shared.
        return new ArrayList<Column>(_columns);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<QualifiedColumn> getQualifiedColumns() throws MetadataException {
        return new ArrayList<QualifiedColumn>(_columns);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSasName() throws MetadataException {

        // The same unresolved-table check guards getDbmsName and getRelationalSchema.
        // _physicalTable must be non-null.
        if (_physicalTable.isUnresolved()) {
            MessageFormatter error = IQModelImplUtilities
                    .getMessageFormatter("RepositoryObject.IsUnresolved.fmt.txt", _physicalTable.getIdentityString()); //$NON-NLS-1$
            throw new MetadataException(error);
        }

        String name = _physicalTable.getSasName();
        return name;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDbmsName() throws MetadataException {
        if (_physicalTable.isUnresolved()) {
            MessageFormatter error = IQModelImplUtilities
                    .getMessageFormatter("RepositoryObject.IsUnresolved.fmt.txt", _physicalTable.getIdentityString()); //$NON-NLS-1$
            throw new MetadataException(error);
        }
        String name = _physicalTable.getDbmsName();
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RelationalSchema getRelationalSchema() throws MetadataException {

        if (_physicalTable.isUnresolved()) {
            MessageFormatter error = IQModelImplUtilities
                    .getMessageFormatter("RepositoryObject.IsUnresolved.fmt.txt", _physicalTable.getIdentityString()); //$NON-NLS-1$
            throw new MetadataException(error);
        }

        RelationalSchema schema = _physicalTable.getRelationalSchema();
        return schema;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public StructureOfData getStructure() {
        return StructureOfData.RELATIONAL;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getDefinitionElementName() {
        return "DataSourceRelationalQuery"; //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void writeDefinition(final Element thisElement, final WritingContext writingContext) throws MetadataException {
        super.writeDefinition(thisElement, writingContext);
        // Only the superclass part is written. The error is logged, not thrown, so callers carry
        // on.
        _logger.error("Persistence of this class is not supported."); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void readDefinitionV1(final Element thisElement, final ReadingContext readingContext) throws MetadataException {
        super.readDefinitionV1(thisElement, readingContext);
        _logger.error("Persistence of this class is not supported."); //$NON-NLS-1$

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDataSetOptionsAsString() throws MetadataException {
        // Unlike the name getters, this has no unresolved-table check.
        return _physicalTable.getDataSetOptionsAsString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {

        // Events from any source other than the attached query are ignored.
        Object objThatChanged = event.getSource();
        String propThatChanged = event.getPropertyName();

        // If the business query this data source depends on changes
        // (i.e. it fired an event), fire a change event.
        if (objThatChanged != null) {
            // Identity comparison: only the exact query instance counts.
            if (objThatChanged == _businessQuery) {

                // if the query's item list, an item's role, the query definition
                // or a referenced object changed, then refresh the columns.
                if ("The list of result items has changed".equals(propThatChanged) //$NON-NLS-1$
                        || "The role of a result item has changed".equals(propThatChanged) //$NON-NLS-1$
                        || "The query's definition has changed and may cause different resultset results since prior to the definition change." //$NON-NLS-1$
                                .equals(propThatChanged)
    	                || "An object referenced by the BusinessQuery has changed".equals(propThatChanged)) { //$NON-NLS-1$
                    // Notify the table of column list changes.
                    InMemoryTable table = _physicalTable;
                    try {
                        // updateColumnLists clears and refills both lists in place.
                        // getQualifiedColumns returns a copy, so _columns keeps its old value
                        // unless a change is reported.
                        List<InMemoryColumn> tableColumns = table.getInMemoryColumns();
                        List<QualifiedColumn> qualifiedColumns = getQualifiedColumns();
                        if(updateColumnLists(table, tableColumns, qualifiedColumns)) {
                            table.setColumns(tableColumns);
                            _columns = qualifiedColumns;
                        }
                    } catch (MetadataException e) {
                        // The failure is logged, not rethrown, and the change event below still
                        // fires.
                        _logger.error("Could not update the columns for the DataSourceRelationalQuery when the underlying BusinessQuery changed", e); //$NON-NLS-1$
                    }
                }

                // Fired for every property change of the query, not only the four that refresh the
                // columns.
                fireChangeEvent(EVENT_REFERENCED_OBJECT_CHANGED);
            }
        }
    }

    // /////////////////
    // Private methods
    // /////////////////

    /**
     * Creates the default access path.
     * 
     * @return A copy of the access path of the original data source.
     * @throws MetadataException
     *             Thrown if there is an error accessing metadata.
     */
    private AccessPath _createAccessPath() throws MetadataException {
        // go find the data source for this query
        DataSourceTable originalDataSource = _getOriginalDataSource();
        // Null if no output item has a qualified column.
        AccessPath originalAccessPath = originalDataSource.getAccessPath();
        // Copied so this data source's path can change without affecting the table's own path.
        return originalAccessPath.copy();
    }

    /**
     * Creates an in memory table associated with this data source.
     * 
     * @return The physical table associated with this data source.
     * @throws MetadataException
     *             Thrown if there is an error accessing metadata.
     */
    private InMemoryTable _createPhysicalTable() throws MetadataException {

        // go find the data source for this query
        DataSourceTable originalDataSource = _getOriginalDataSource();

        // No access path is passed, so the table gets a null schema.
        InMemoryTable physicalTable = _createInMemoryTable(originalDataSource, null);

        return physicalTable;
    }

    /**
     * Examine the business query's output items for the data source of their qualified columns. If there is more than
     * one, the last one found is used.
     * 
     * @return The data source found, or null if there is none.
     * @throws MetadataException
     *             Thrown if there is an error accessing metadata.
     */
    private DataSourceTable _getOriginalDataSource() throws MetadataException {
        DataSourceTable originalDataSource = null;
        // The last output item with a qualified column wins. Only the first qualified column of
        // each item is looked at.
        for (SelectedItem si : _businessQuery.getSelectedItems()) {
            DataItem item = si.getItem();
            Role role = si.getRole();
            boolean isOutputResultItem = Role.isOutputResultRole(_businessQuery, role);
            if (!isOutputResultItem) {
                continue;
            }

            // 65535 selects all resource kinds
            @SuppressWarnings("unchecked")
            Iterator resourceIterator = item.getResources(QualifiedColumn.class, 65535)
                    .iterator();
            if (resourceIterator.hasNext()) {
                QualifiedColumn qc = (QualifiedColumn) (resourceIterator.next());
                DataSourceTable dataSource = qc.getDataSource();
                originalDataSource = dataSource;
            }
        }
        return originalDataSource;
    }


    /**
     * Create an InMemoryTable whose columns are built from the business query's output items.
     * 
     * @param originalDataSource
     *            The original datasource
     * @param accessPath
     *            The access path for the table
     * @return the created table
     * @throws MetadataException
     *             Thrown if there is an error accessing metadata.
     */
    private InMemoryTable _createInMemoryTable(DataSourceTable originalDataSource, AccessPathToRelationalData accessPath)
            throws MetadataException {
        InMemoryTable table = InMemoryFactory.getInstance().newTable();

        // label is not necessarily unique, but table identity is
        table.setLabel(_businessQuery.getID());

        // A null access path leaves the table without a schema.
        Schema schema = (accessPath != null) ? accessPath.getSchema() : null;
        table.setSchema(schema);

        // add dbmstemp there
        table.setDataSetOptionsAsString("dbmstemp=yes"); //$NON-NLS-1$
        List<InMemoryColumn> columns = new ArrayList<InMemoryColumn>();
        List<QualifiedColumn> qualifiedColumns = new ArrayList<QualifiedColumn>();           
        // Both lists start empty, so every output item gets a new column. The change flag is not
        // needed here.
        updateColumnLists(table, columns, qualifiedColumns);                
        table.setColumns(columns);
        _columns = qualifiedColumns;

        return table;
    }
    
    /**
     * Rebuilds the given column lists from the business query's output items, reusing existing columns by result set
     * ID.
     * 
     * @return true if the column lists changed
     */
    private boolean updateColumnLists(Table table, List<InMemoryColumn> tableColumns, List<QualifiedColumn> qualifiedColumns)
            throws MetadataException {
        boolean changed = false;
        // Table columns are keyed by SAS name, which must equal the item's result set ID. With
        // duplicate names, the later column wins.
        Map<String, InMemoryColumn> rsidToTableColumn = new HashMap<String, InMemoryColumn>(tableColumns.size());
        Map<String, Integer> rsidToTablePosition = new HashMap<String, Integer>();
        {
            int i = 0;
            for (InMemoryColumn ic : tableColumns) {
                String rsid = ic.getSasName();
                rsidToTableColumn.put(rsid, ic);
                rsidToTablePosition.put(rsid, i);
                i++;
            }
        }

        Map<String, QualifiedColumn> rsidToQualifiedColumn = new HashMap<String, QualifiedColumn>(qualifiedColumns.size());
        for (QualifiedColumn qColumn : qualifiedColumns) {
            String rsid = qColumn.getSasName();
            rsidToQualifiedColumn.put(rsid, qColumn);
        }
        
        // Cleared only after the maps are built; the same lists are then refilled as the output.
        tableColumns.clear();
        qualifiedColumns.clear();
        
        int j = 0;
        for (SelectedItem si : _businessQuery.getSelectedItems()) {
            DataItem item = si.getItem();
            Role role = si.getRole();
            boolean isOutputResultItem = Role.isOutputResultRole(_businessQuery, role);
            if (!isOutputResultItem) {
                continue;
            }
            
            // Example: old columns [A,B], output items now [B,C]. B is reused at position 0 where
            // it was at 1, so changed is set; C is created; A is left over.
            String rsid = item.getResultSetID();
            InMemoryColumn column = rsidToTableColumn.get(rsid);
            if (column == null) {
                column = DataSelectionUtilities.createColumn(item, table);
                changed = true;
            } else {
                // Removing the entry marks it as used; entries still in the map afterwards are
                // stale.
                rsidToTableColumn.remove(rsid);
            }
            tableColumns.add(column);

            QualifiedColumn qCol = rsidToQualifiedColumn.get(rsid);
            if (qCol == null) {
                qCol = new QualifiedColumnImpl(this, column);
                changed = true;
            } else {
                // Position comes from the old table list. It is null when a qualified column
                // exists without a matching table column, and that counts as a change.
                Integer position = rsidToTablePosition.get(rsid);
                if ( ! changed && 
                        ( position == null ||
                                position != j)) {
                    changed = true;
                }
                rsidToQualifiedColumn.remove(rsid);
            }
            
            qualifiedColumns.add(qCol);
            j++;
                        
        }
        
        for (InMemoryColumn ic : rsidToTableColumn.values()) {
            // Stale table columns are marked unresolved and are not added back to the table's
            // list.
            ic.setUnresolved();
            changed = true;
        }
        rsidToTableColumn.clear();
        // Stale qualified columns are kept, appended after the current ones, so this list can be
        // longer than the table's column list.
        for (QualifiedColumn qCol : rsidToQualifiedColumn.values()) {
            qualifiedColumns.add(qCol);
            changed = true;
        }
        rsidToQualifiedColumn.clear();
        
        return changed;
    }    

    /**
     * Validate the business query.
     * 
     * @throws MetadataException
     *             Thrown if there is an error accessing metadata.
     */
    private void _validateBusinessQuery() throws MetadataException {
        Preconditions.ensureNonNull(_businessQuery, "_businessQuery"); //$NON-NLS-1$

        boolean hasOutputItem = false;
        // Checks the effective result items, while the column building elsewhere walks the
        // selected items.
        List<DataItem> items = _businessQuery.getEffectiveResultItems();

        for (DataItem item : items) {
            Role role = _businessQuery.getResultItemRole(item);
            boolean isOutputResultItem = Role.isOutputResultRole(_businessQuery, role);
            // Items with a null role are not skipped and fail the COLUMN check below.
            if (role != null && !isOutputResultItem) {
                continue;
            }
            if (role != Role.COLUMN) {
                throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities
                        .getMessageFormatter("DataSourceRelationalQueryImpl.InvalidRole.txt")); //$NON-NLS-1$
            }
            hasOutputItem = true;
        }
        // At least one output item with Role.COLUMN is required.
        if (!hasOutputItem) {
            throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities
                    .getMessageFormatter("DataSelectionImplNoReturnedResultItem.txt")); //$NON-NLS-1$
        }
    }

    /**
     * Always throws {@link UnsupportedOperationException}. Keys are not supported for DataSourceRelationalQuery instances.
     */
    @Override
    public List<Key> getKeys() throws MetadataException {
        String errorMsg = IQModelImplUtilities.getMessage("BusinessModelImplUnsupportedMethod.txt"); //$NON-NLS-1$
        throw new UnsupportedOperationException(errorMsg);
    }

    /**
     * Always throws {@link UnsupportedOperationException}. Keys are not supported for DataSourceRelationalQuery instances.
     */
    @Override
    public <T extends Key> List<T> getKeys(@Nonnull Class<T> type) throws MetadataException {
        String errorMsg = IQModelImplUtilities.getMessage("BusinessModelImplUnsupportedMethod.txt"); //$NON-NLS-1$
        throw new UnsupportedOperationException(errorMsg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons) {

        super.accumulateReasonsItemItselfIsUnusable(reasons);

        if (_physicalTable == null) {

            reasons.add(new Reason(
                    this,
                    2,
                    41,
                    "DataSourceTableImpl.NoTableDefinedForDataSource.fmt.txt", //$NON-NLS-1$
                    getIdentityString()));
        }
        if (_accessPath != null) {

            reasons.addAll(_accessPath.getReasonsUnusable());

            // Remove reasons with reason 2 and sub-reason 76 from the list
            for (int index = reasons.size() - 1; index >= 0; index--) {
                Reason reason = reasons.get(index);

                if (reason.getReason() == 2
                        && reason.getSubReason() == 76) {
                    reasons.remove(reason);
                }
            }
        }

        // Guards against re-entry when the query's validity check reaches this data source again.
        if (_businessQuery != null && !nested) {
            
            nested = true;
            reasons.addAll(_businessQuery.getReasonsNotValid());
        }
        
        // Cleared on every exit, including the exit of a nested call.
        nested = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(final List<? super ModelItem> intoList) {
        // Either entry can be null when the field is unset.
        intoList.add(_accessPath);
        intoList.add(_physicalTable);
        
        // The business query is not added; this instance listens to it for changes.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void accumulateDirectlyReferencedModelsInDownwardDefinition(final List<? super Model> intoList) {
        super.accumulateDirectlyReferencedModelsInDownwardDefinition(intoList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject) {
    }

    /**
     * @param query
     *            The business query to check
     * @return true if the query matches
     */
    @Override
    boolean isBasedOn(BusinessQuery query) {
        // Identity comparison, not equals.
        return _businessQuery == query;
    }
    
    @Override
    public ColumnManager getColumnMgr() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Column> getUsedPhysicalColumns() {
        throw new UnsupportedOperationException();
    }
    @Override
    public ColumnManager.ColumnManagerResults setColumnMgr(ColumnManager ccmgmtPropMgr) throws MetadataException {
        throw new UnsupportedOperationException();
    }
    @Override
    public List<Column> getUnusedPhysicalColumns() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isIMLETable() throws MetadataException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setAggregateIMLEData(DataSourceTable.IMLETableAggregation aggregateIMLETableDataObject) throws MetadataException {
        throw new UnsupportedOperationException();
    }

    @Override
    public DataSourceTable.IMLETableAggregation getAggregateIMLEData() throws MetadataException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getColumnsAreManaged() {
    	// Always reports unmanaged columns, while the setter throws.
    	return false;
    }

    @Override
    public void setColumnsAreManaged(boolean mgmtStatus) throws MetadataException {
        throw new UnsupportedOperationException();
    }

    /** 
     *  The attached business query.
     */
    private BusinessQuery _businessQuery;

    /** 
     * The instance's in memory table. 
     */
    private InMemoryTable _physicalTable;  
    
    /** 
     * The instance's columns. 
     */
    private List<QualifiedColumn> _columns;   

    /** 
     * The instance's access path. 
     */
    private AccessPath _accessPath;


    /**
     * Logger.
     */
    private static final Logger _logger = Logger.getLogger(DataSourceRelationalQueryImpl.class);

}
