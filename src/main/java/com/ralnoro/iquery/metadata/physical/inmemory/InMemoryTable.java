/*
 * Holds a table built in memory. Its label serves as both its data-set name and its name in the
 * database, and it owns a list of InMemoryColumn objects. setColumns and
 * addUnresolvedChildResource make the table the owner of each column they take in. The table's
 * schema is its parent and constraining resource, and the schema's used-by string is nested into
 * the table's search strings, which the columns nest in turn. The schema can come from setSchema,
 * setAccessPath, setAccessingSASLibraryWhenUnresolved or setUnresolvedParentResource, and the last
 * one called wins.
 */
package com.ralnoro.iquery.metadata.physical.inmemory;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.impl.MetadataRepositoryResource;
import com.ralnoro.iquery.metadata.business.impl.ResourceRelationshipInterface;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.AccessPathToRelationalData;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.TableResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.iquery.util.impl.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A table built in memory: its label is its data-set name, its columns, schema and data set options are
 * the ones set. Such tables stand for tables that a query writes (a business query's result, a
 * table of keys uploaded for a selection) or that the workspace server lists for an in-memory library.
 */
public class InMemoryTable extends InMemoryResourceImpl implements Table, TableResource {

    /**
     * Swapped for a new list by setColumns. getColumns hands out copies of the list, while
     * getInMemoryColumns exposes this list itself.
     */
    private List<InMemoryColumn> _columns = new ArrayList<InMemoryColumn>();

    private Schema _schema;

    /**
     * Never null, because the setter turns null into "".
     */
    private String _dataSetOptions = "";

    public InMemoryTable() {
        super();
    }

    /**
     * Copy constructor: the label, schema, options and the same column objects.
     */
    public InMemoryTable(InMemoryTable table) {
        super(table);
        _schema = table._schema;
        _dataSetOptions = table._dataSetOptions;
        // The copy shares the column objects, and their owning table still points at the original
        // table, not the copy.
        _columns.addAll(table._columns);
    }

    @Override
    protected String getDefinitionElementName() {
        return "InMemoryTable";
    }

    public List<Column> getColumns() throws MetadataException {
        // A new list on each call, so callers cannot change the table's list through it, though
        // the column objects are shared.
        return new ArrayList<Column>(_columns);
    }

    /**
     * The columns; an in-memory table has no cache to refresh, so the flag changes nothing.
     */
    public List<Column> getColumns(boolean refresh) throws MetadataException {
        return getColumns();
    }

    /**
     * The live list of columns.
     */
    public List<InMemoryColumn> getInMemoryColumns() {
        return _columns;
    }

    /**
     * Sets the columns; each column is owned by this table.
     */
    public void setColumns(List columns) {
        // The argument is a raw List; each element is cast to InMemoryColumn, so any other element
        // throws ClassCastException. The given list is not kept, so later changes to it do not
        // reach the table.
        List<InMemoryColumn> newColumns = new ArrayList<InMemoryColumn>(columns.size());
        for (Object obj : columns) {
            InMemoryColumn column = (InMemoryColumn) obj;
            column.setOwningTable(this);
            newColumns.add(column);
        }
        _columns = newColumns;
    }

    public String getSasName() throws MetadataException {
        return getLabel();
    }

    public String getDbmsName() throws MetadataException {
        return getLabel();
    }

    public Schema getSchema() {
        return _schema;
    }

    public void setSchema(Schema schema) {
        _schema = schema;
    }

    /**
     * Takes the schema of the access path.
     */
    public void setAccessPath(AccessPathToRelationalData accessPath) {
        // A null access path clears the schema.
        _schema = accessPath != null ? accessPath.getSchema() : null;
    }

    public RelationalSchema getRelationalSchema() throws MetadataException {
        // A schema that is not relational, or no schema, gives null.
        return _schema instanceof RelationalSchema ? (RelationalSchema) _schema : null;
    }

    public void setAccessingSASLibraryWhenUnresolved(SASLibrary library) {
        // The library replaces whatever schema was set before.
        _schema = library;
    }

    public String getDataSetOptionsAsString() throws MetadataException {
        return _dataSetOptions;
    }

    public void setDataSetOptionsAsString(String dataSetOptions) {
        _dataSetOptions = dataSetOptions != null ? dataSetOptions : "";
    }

    @Override
    public String getType() {
        return IQModelImplUtilities.getMessage("Type.Table.txt");
    }

    @Override
    public ExternalResourceType getResourceType() {
        return ExternalResourceType.Table;
    }

    @Override
    public String getRelationshipNameFromKnownConstrainer() {
        return "Tables";
    }

    @Override
    public MetadataRepositoryResource getConstrainingResource() throws MetadataException {
        // The table is constrained only when its schema is itself a repository resource; otherwise
        // the result is null.
        return _schema instanceof MetadataRepositoryResource ? (MetadataRepositoryResource) _schema : null;
    }

    public List<PhysicalResource> getChildResources(ExternalResourceType type) throws MetadataException {
        // The type is ignored: every column is returned for any type.
        return ListUtils.<InMemoryColumn, PhysicalResource> newList(_columns);
    }

    public PhysicalResource getParentResource() throws MetadataException {
        return _schema instanceof PhysicalResource ? (PhysicalResource) _schema : null;
    }

    /**
     * Like a library's: the table's name within the search string by which its schema is found.
     */
    public String getSearchString() throws MetadataException {
        StringBuilder search = new StringBuilder("*[@Name='");
        // With label CARS and schema used-by string S, the result is *[@Name='CARS'][S]; without
        // such a schema it is just *[@Name='CARS'].
        search.append(getLabel()).append("']");
        if (_schema instanceof ResourceRelationshipInterface) {
            search.append('[').append(((ResourceRelationshipInterface) _schema).getUsedBySearchString(getResourceType()))
                    .append(']');
        }
        return search.toString();
    }

    @Override
    public String getUsedBySearchString(ExternalResourceType usingType) throws MetadataException {
        StringBuilder search = new StringBuilder(usingType.getAssociationToTypeName(getResourceType()));
        search.append("/*[@Name='").append(getLabel()).append("']");
        if (_schema instanceof ResourceRelationshipInterface) {
            search.append('/').append(((ResourceRelationshipInterface) _schema).getUsedBySearchString(getResourceType()));
        }
        return search.toString();
    }

    public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException {
        // Any other kind of child is ignored, and a column already in the list, as judged by
        // equals, is not added twice.
        if (childResource instanceof InMemoryColumn && !_columns.contains(childResource)) {
            InMemoryColumn column = (InMemoryColumn) childResource;
            column.setOwningTable(this);
            _columns.add(column);
        }
    }

    @Override
    public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException {
        // A parent that is not a Schema is ignored.
        if (parentResource instanceof Schema) {
            _schema = (Schema) parentResource;
        }
    }

    @Override
    public void setUnresolvedProperties(PhysicalResource sourceResource) throws MetadataException {
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
        // Only the columns are reported as directly referenced; the schema is not.
        intoList.addAll(_columns);
    }

    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject) {
        // The schema is matched by identity, and the new object is cast to Schema, so it must be a
        // Schema or null.
        if (oldObject == _schema) {
            _schema = (Schema) newObject;
        } else if (oldObject instanceof InMemoryColumn) {
            replaceInList(_columns, oldObject, newObject);
        }
    }
}
