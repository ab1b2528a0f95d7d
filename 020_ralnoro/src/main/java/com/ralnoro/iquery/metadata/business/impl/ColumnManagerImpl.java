package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ColumnManager;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.inmemory.InMemoryColumn;
import com.ralnoro.iquery.metadata.physical.oma.OMAColumn;
import com.ralnoro.iquery.metadata.physical.oma.OMATable;
import com.ralnoro.iquery.util.Preconditions;
import com.ralnoro.iquery.util.impl.ListUtils;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Implementation of the ColumnManager interface. Comments on specific methods
 * are in the interface, ColumnManager.java.
 * 
 */
public class ColumnManagerImpl 
    extends AbstractModelItem 
    implements ColumnManager, Cloneable {

    /**
     * Our back reference to our one and only owner.
     */
    private DataSourceTableImpl _dataSource;

    /**
     * See ColumnManager.setAutoKeepNewColumns for descriptions.
     */
    private static final boolean DEFAULTVALUE_AUTO_KEEP_NEW_COLUMNS = true;
    private boolean _autoKeepNewColumns = DEFAULTVALUE_AUTO_KEEP_NEW_COLUMNS;

    private List<Column> _omittedColumns = new ArrayList<Column>(0);
    private List _keptColumns = new ArrayList(0);

    /**
     * Use this string as temporary holder between the time where attributes 
     * are consumed from the <ColumnMgr> element and resolved within the 
     * context of our physical table.
     */
    private String _persistedOmittedCols = "";

    private static final Logger _logger = Logger.getLogger(ColumnManagerImpl.class);

    ColumnManagerImpl() {
    }

    ColumnManagerImpl(DataSourceTableImpl dst) {
        Preconditions.ensureNonNull(dst, "dst");
        _dataSource = dst;
    }

    @Override
    public DataSourceTable getDataSource() {
        return _dataSource;
    }

    /**
     * Resets the kept columns to the initial set of physical columns and
     * clears the omitted columns.
     */
    void init() throws MetadataException {
        // Discards every earlier keep or omit choice.
        _keptColumns = getInitialKeptColumns();
        _omittedColumns = ListUtils.newList(0);
        fireChangeEvent("The set of columns has changed in the data source.");
    }

    /**
     * @return a list, possibly empty, of Columns.
     */
    private List getInitialKeptColumns() throws MetadataException {
        Table physTable = getPhysicalTable();
        List out;
        if (physTable != null) {
            // Physical columns behind qualified columns come first, then the table's columns are
            // added after them.
            IdentityList physCols = _dataSource.getPhysicalColumnsForQualifiedColumns();

            List availablePhysCols = DataSourceTableImpl.getColumnsUsingJomaCache(physTable);
            physCols.addAll(availablePhysCols);
            out = physCols.toList();
        }
        else {
            out = ListUtils.newList(0);
        }
        return out;
    }

    /* 
     * Javadoc should be found in ColumnManager interface.
     */
    @Override
    public boolean getAutoKeepNewColumns() throws MetadataException {
        return _autoKeepNewColumns;
    }

    @Override
    public void setAutoKeepNewColumns(boolean autoKeep) throws MetadataException {
        // Both checks run before any state changes, so a failing check leaves the switch as it
        // was.
        changeableCheck();
        _dataSource.columnsNotManagedCheck();
        // The event fires only when the value actually changes.
        if (_autoKeepNewColumns != autoKeep) {
            _autoKeepNewColumns = autoKeep;
            fireChangeEvent("The switch that controls whether new columns are auto kept or auto omitted has changed.");
        }
    }

    @Override
    public void keep(Column column) throws MetadataException {
        changeableCheck();
        _dataSource.columnsNotManagedCheck();
        verifyInputPhysicalColumn(column);
        doKeep(column);
    }

    @Override
    public void keep(Collection columns) throws MetadataException {
        changeableCheck();
        _dataSource.columnsNotManagedCheck();
        // The copy turns null into an empty list, making the call a no-op. Verification and
        // iteration then see the same contents even if the caller's collection changes.
        columns = getDefensiveList(columns);
        // Every element is verified before any is kept, so one bad element throws before the lists
        // change.
        verifyInputPhysicalColumns(columns);
        for (Iterator it = columns.iterator(); it.hasNext();) {
            Column col = (Column) it.next();
            doKeep(col);
        }
    }

    /**
     * Returns a proper list, neither null, nor immutable.
     * 
     * Copies the contents of an existing collection. 
     * 
     * This method is for protecting against modifications to an input collection
     * during the period of time that collection expects to be used. Immediately
     * after the method caller calls this in order to get a guaranteed 'non-deleting' 
     * list, the caller should iterate over the list obtained, not the list that might 
     * be passed in.
     */
    private static List getDefensiveList(Collection c) {
        List out;
        if (c == null) {
            out = ListUtils.newList(0);
        }
        else {
            out = ListUtils.newList(c);
        }
        return out;
    }

    /**
     * @param column non-null Column
     */
    private void doKeep(Column column) {
        // remove returns true only if the column was omitted. An event fires when the column
        // leaves the omitted list or joins the kept list; a column already kept and not omitted
        // fires nothing.
        boolean columnsChanged = _omittedColumns.remove(column);
        if (!_keptColumns.contains(column)) {
            _keptColumns.add(column);
            columnsChanged = true;
        }
        if (columnsChanged) {
            fireChangeEvent("The set of columns has changed in the data source.");
        }
    }

    @Override
    public void omit(Column column) throws MetadataException {
        changeableCheck();
        _dataSource.columnsNotManagedCheck();
        verifyInputPhysicalColumn(column);
        doOmit(column);
    }

    @Override
    public void omit(Collection columns) throws MetadataException {
        changeableCheck();
        _dataSource.columnsNotManagedCheck();
        columns = getDefensiveList(columns);
        verifyInputPhysicalColumns(columns);
        for (Iterator it = columns.iterator(); it.hasNext();) {
            Column col = (Column) it.next();
            doOmit(col);
        }
    }

    private void doOmit(Column column) {
        // Mirror of doKeep: an event fires only if the column leaves the kept list or joins the
        // omitted list.
        boolean columnsChanged = _keptColumns.remove(column);
        if (!_omittedColumns.contains(column)) {
            _omittedColumns.add(column);
            columnsChanged = true;
        }
        if (columnsChanged) {
            fireChangeEvent("The set of columns has changed in the data source.");
        }
    }

    @Override
    public List getKeptColumns() {
        // Returns a copy; changes to it do not affect the manager.
        return ListUtils.newList(_keptColumns);
    }

    @Override
    public List getOmittedColumns() {
        // Returns a copy; changes to it do not affect the manager.
        return ListUtils.newList(_omittedColumns);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ColumnManagerImpl clone = (ColumnManagerImpl) super.clone();
        _omittedColumns = ListUtils.newList(clone._omittedColumns);
        _keptColumns = ListUtils.newList(clone._keptColumns);
        return clone;
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList) {
        // Only kept columns count as downward references; omitted columns are not added.
        intoList.addAll(_keptColumns);
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInNonDownwardDefinition(List intoList) {
        // The owning data source counts as a non-downward reference.
        intoList.add(_dataSource);
    }

    @Override
    protected String getDefinitionElementName() {
        return "ColumnMgr";
    }

    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject) {
        replaceInList(_omittedColumns, oldObject, newObject);
        replaceInList(_keptColumns, oldObject, newObject);
        // The owning data source is swapped as well as list entries, so replacing it keeps the
        // back reference in step.
        _dataSource = (DataSourceTableImpl) replace(_dataSource, oldObject, newObject);
    }

    /**
     * Adds physical columns of the data source's table that are neither kept
     * nor omitted yet: to the kept columns when the auto keep new columns
     * switch is on, otherwise to the omitted columns.
     * 
     * @return a new, but possibly empty, list of physical columns that have
     * just been added to the list of kept or omitted columns.
     */
    List autoAddNewPhysicalColumns() throws MetadataException {
        List returnedColumnsAdded = new ArrayList();
        Table physTable = getPhysicalTable();
        List availableCols;
        // An unresolved table contributes no columns, so nothing is added.
        if ((physTable != null)&&(physTable.isUnresolved() == false)) {
            availableCols = DataSourceTableImpl.getColumnsUsingJomaCache(physTable);
        }
        else {
            availableCols = new ArrayList(0);
        }
        if (availableCols.size() > 0) {
            // These alias the fields, so adding here changes the manager's lists directly. No
            // change event is fired; the caller gets the added columns as the return value.
            List addToList = _autoKeepNewColumns ? _keptColumns : _omittedColumns;
            List otherList = _autoKeepNewColumns ? _omittedColumns : _keptColumns;
            for (Iterator it = availableCols.iterator(); it.hasNext();) {
                Column col = (Column) it.next();
                // A column already in either list keeps its current side, so only columns new to
                // both lists follow the auto keep switch.
                if ((addToList.contains(col) == false) && (otherList.contains(col) == false)) {
                    addToList.add(col);
                    returnedColumnsAdded.add(col);
                }
            }
        }
        return returnedColumnsAdded;
    }

    private Table getPhysicalTable() {
        return _dataSource.getTable();
    }

    /**
     * Verifies that an input column gotten from the API is a physical column
     * and that it is a physical column from the same physical table that we 
     * expect.
     */
    private void verifyInputPhysicalColumn(Object obj) throws MetadataException {
        // A null column raises IQueryServicesIllegalArgumentException rather than
        // MetadataException.
        if (obj != null) {
            IQModelImplUtilities.ensureProperArgumentType(obj, new Class[] {OMAColumn.class, InMemoryColumn.class});

            Column col = (Column) obj;
            Table table = col.getOwningTable();
            Table dstPhysTable = _dataSource.getTable();
            // Tables are compared by identity, not equality, so an equal but distinct table object
            // is rejected.
            if (table != dstPhysTable) {
                MessageFormatter error = IQModelImplUtilities.getMessageFormatter(
                    "ColumnManagerImpl.PhysicalColumnAndTableDataSourceUseDifferentTable.fmt.txt", col, _dataSource);
                throw new MetadataException(error);
            }
        }
        else {
            MessageFormatter formatter = IQModelImplUtilities.getMessageFormatter("ColumnManagerImpl.InputColumnMustBeProvided.txt");
            throw new IQueryServicesIllegalArgumentException(formatter);
        }
    }

    private void verifyInputPhysicalColumns(Collection objs) throws MetadataException {
        for (Iterator it = objs.iterator(); it.hasNext();) {
            Object obj = it.next();
            verifyInputPhysicalColumn(obj);
        }
    }

    /**
     * Validates the column manager's internal state and that none of the
     * omitted columns is used by the data source.
     */
    void validateToSetOnDST() throws MetadataException {
        // Checks that the manager has a data source with a table and that all managed columns
        // belong to that table before checking usage.
        validateState();
        Collection usedColumns = _dataSource.getUsedPhysicalColumns();
        for (Iterator it = _omittedColumns.iterator(); it.hasNext();) {
            Column omittedCol = (Column) it.next();
            // Omitting a column the data source still uses fails here, not when omit is called.
            if (usedColumns.contains(omittedCol)) {
                MessageFormatter error = IQModelImplUtilities.getMessageFormatter(
                    "ColumnManagerImpl.UsedColumnCannotBeOmitted.fmt.txt", omittedCol);
                throw new MetadataException(error);
            }
        }
    }

    private void validateState() throws MetadataException {
        if (_dataSource == null) {
            MessageFormatter error = IQModelImplUtilities.getMessageFormatter(
                "ColumnManagerImpl.ColumnManagerHasNoDataSource.txt");
            throw new MetadataException(error);
        }
        Table dstPhysTable = _dataSource.getTable();
        // A data source without a physical table cannot have managed columns validated.
        if (dstPhysTable == null) {
            MessageFormatter error = IQModelImplUtilities.getMessageFormatter(
                "ColumnManagerImpl.DataSourceHasNoPhysicalTable.fmt.txt", 
                _dataSource.getIdentityString());
            throw new MetadataException(error);
        }

        // A copy is used so adding the kept columns does not change _omittedColumns.
        List<Column> cols = ListUtils.newList(_omittedColumns);
        cols.addAll(_keptColumns);
        for (Iterator it = cols.iterator(); it.hasNext();) {
            Column physCol = (Column) it.next();
            Table physTable = physCol.getOwningTable();
            if (physTable != dstPhysTable) {
                MessageFormatter error = IQModelImplUtilities.getMessageFormatter(
                    "ColumnManagerImpl.ManagedColumnsAndDataSourceUseDifferentTables.fmt.txt", 
                    _dataSource.getIdentityString());
                throw new MetadataException(error);
            }
        }
    }

    @Override
    protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
        super.writeDefinition(thisElement, writingContext);
        IQModelImplUtilities.setBooleanAttr(thisElement, "autoKeepNewColumns", _autoKeepNewColumns,
            DEFAULTVALUE_AUTO_KEEP_NEW_COLUMNS);
        writeRelatedObjects(_keptColumns, thisElement, writingContext, "KeptColumns");

        // Kept columns are written as related objects, but omitted ones only as a name/type
        // string. An empty list writes no attribute, and reading then defaults to "", which parses
        // to no columns.
        if (_omittedColumns.size() > 0) {
            String omittedColsAttr = createOmittedColsAttr();
            IQModelImplUtilities.setAttr(thisElement, "omittedColumns", omittedColsAttr);
        }
    }

    /**
     * Writes the omitted columns as "name,type" pairs separated by ';'.
     */
    private String createOmittedColsAttr() throws MetadataException {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _omittedColumns.size(); i++) {
            Column col = (Column) _omittedColumns.get(i);
            if (sb.length() != 0) {
                sb.append(';');
            }
            // For omitted columns A of type C and B of type N this writes "A,C;B,N", which
            // parseAndResolveOmittedColumnsOfType splits back on ';' and the first ','.
            sb.append(col.getSasName());
            sb.append(',');
            sb.append(col.getSasType());
        }
        return sb.toString();
    }

    /**
     * Resolves the persisted omitted columns to references to physical columns
     * of the given table.
     * 
     */
    void resolveOmittedColumns(Table aPhysicalTable) throws MetadataException {
        if (aPhysicalTable instanceof OMATable) {
            OMATable omaTable = (OMATable) aPhysicalTable;
            // Replaces the whole omitted list, so any omitted columns set before resolving are
            // dropped. A table that is not an OMATable leaves the list untouched.
            _omittedColumns = parseAndResolveOmittedColumns(omaTable, _persistedOmittedCols);
        }
    }

    /**
     * Returns a non-null list of OMAColumn.
     */
    private List parseAndResolveOmittedColumns(OMATable resolveColsWithinTable, String writtenOmittedCols) 
        throws MetadataException {
        
        List resolvedCols = new ArrayList();

        List resolveWithinColumns = DataSourceTableImpl.getColumnsUsingJomaCache(resolveColsWithinTable);
        parseAndResolveOmittedColumnsOfType(resolveColsWithinTable, resolveWithinColumns, writtenOmittedCols, resolvedCols);


        return resolvedCols;
    }

    /**
     * Parses the written "name,type" pairs, separated by ';', and accumulates
     * the resolved references: either OMA columns that actually exist in
     * resolveColsWithinTable, or placeholder columns for those that don't.
     * A pair without a type is taken as type "C".
     */
    private void parseAndResolveOmittedColumnsOfType(OMATable resolveColsWithinTable, List resolveWithinColumns, 
                                                     String writtenOmittedColumnNames, List accumulateColumns) 
        throws MetadataException {
        
        // StringTokenizer skips empty tokens, so an empty string or ";;" yields no columns. A
        // token "A" without a comma is taken as type "C", while "A," gives an empty type.
        if (writtenOmittedColumnNames.length() > 0) {
            StringTokenizer st = new StringTokenizer(writtenOmittedColumnNames,";");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                int iComma = token.indexOf(',');
                String sasColumnName;
                String sasColumnType = "C";
                if (iComma == -1) {
                    sasColumnName = token;
                }
                else {
                    sasColumnName = token.substring(0,iComma);
                    sasColumnType = token.substring(iComma + 1);
                }
                OMAColumn col = getColumn(resolveColsWithinTable, resolveWithinColumns, sasColumnName, sasColumnType);
                accumulateColumns.add(col);
            }
        }
    }

    /**
     * @param sasColumnName non-null sas column name
     * @param sasColumnType non-null sas column type
     * @return non-null OMAColumn,
     */
    private OMAColumn getColumn(OMATable resolveColsWithinTable, List resolveWithinColumns, 
        String sasColumnName, String sasColumnType) throws MetadataException {
        // A name and type not found among the table's columns still yields an entry. The
        // placeholder is owned by the same table, so the table identity checks in
        // verifyInputPhysicalColumn and validateState accept it.
        OMAColumn out = V2ResourceResolver.findColumn(resolveWithinColumns, sasColumnName, sasColumnType);
        if (out == null) {
            /**
             * Not found in the table: create a placeholder column reference.
             */
            out = new OMAColumn();
            out.setOwningTable(resolveColsWithinTable);
            // The boolean is true only when the written type is "N", in any case; every other type
            // gives false.
            out.setExternalReferenceInfo(sasColumnName, "N".equalsIgnoreCase(sasColumnType));
        }
        return out;
    }

    @Override
    public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException {
        super.consumeAttributes(attrsProvider);
        _autoKeepNewColumns = attrsProvider.consumeBooleanAttr("autoKeepNewColumns", DEFAULTVALUE_AUTO_KEEP_NEW_COLUMNS);
        // Kept as raw text until resolveOmittedColumns is given the physical table; until then
        // _omittedColumns is not rebuilt from it.
        _persistedOmittedCols = attrsProvider.consumeAttr("omittedColumns", "");
    }

    @Override
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
        super.consumeRelatedObjects(riHolder);
        // Kept columns are read back as OMAColumn references, unlike omitted columns, which come
        // from the attribute string.
        _keptColumns = riHolder.consumeObjects("KeptColumns", OMAColumn.class);
    }

    void setOwningTable(DataSourceTableImpl aDataSourceTable) {
        _dataSource = aDataSourceTable;
    }

    /**
     * For a live IMLE data source with managed columns, reports each
     * unresolved kept column, or the lack of any kept column. Otherwise
     * no reasons beyond the inherited ones are accumulated.
     */
    @Override
    protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons) {
        super.accumulateReasonsItemItselfIsUnusable(reasons);
        List keptCols = null;
        try {
            // Reasons are gathered only for a live IMLE data source with managed columns;
            // otherwise keptCols stays null and nothing is added.
            if ((_dataSource != null) && _dataSource.getColumnsAreManaged() && 
                _dataSource.isLive() && _dataSource.isIMLETable()) {
                
                keptCols = getKeptColumns();
            }
        } 
        catch (MetadataException e) {
            _logger.debug("Exception gotten asking on " +
                            "ColumnManager.getKeptColumns() determining usability of the column manager.", e);
        }
        if (keptCols != null) {
            if (keptCols.size() > 0) {
                for (Iterator it = keptCols.iterator(); it.hasNext();) {
                    AbstractModelItem colItem = (AbstractModelItem) it.next();
                    if (colItem.isUnresolved()) {
                        // Stays empty if the name cannot be read, so the reason is still added.
                        String sasColumnName = "";
                        try {
                            sasColumnName = ((Column)colItem).getSasName();
                        } catch (MetadataException e) {
                            _logger.debug("Exception gotten asking for column name", e);
                        }
                        Reason reason = new Reason(colItem, 2, 237, 
                                                   "ColumnManagerImpl.KeptColumnIsUnresolved.fmt.txt", 
                                                   sasColumnName, _dataSource); 
                        reasons.add(reason);
                    }
                }
            }
            else {
                reasons.add(
                    new Reason(this, 2, 236, 
                               "ColumnManagerImpl.NoKeptColumnsInIMLEDataSource.fmt.txt", _dataSource.getIdentityString()));
            }
        }
    }

    @Override
    public void deleteOmittedColumn(Column column) throws MetadataException {
        changeableCheck();
        _dataSource.columnsNotManagedCheck();
        verifyInputPhysicalColumn(column);
        doOmittedDelete(column);
    }

    /**
     * Removes an unresolved omitted column, unless the data source uses it.
     */
    private void doOmittedDelete(Column column) throws MetadataException {
        // Only an omitted column that is unresolved can be removed, and only if the data source
        // does not use it. Any other column is left in place without an error, and no change event
        // is fired.
        if (_omittedColumns.contains(column) && column.isUnresolved() && (_dataSource != null)) {
            List<Column> usedColumns = _dataSource.getUsedPhysicalColumns();
            if (!(usedColumns.contains(column))) {
                _omittedColumns.remove(column);
            }
        }
    }

}
