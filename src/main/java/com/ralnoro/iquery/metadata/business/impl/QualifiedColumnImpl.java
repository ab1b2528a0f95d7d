package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Table;

import java.util.List;

/**
 * A physical column as one data source of a business model holds it: the data source and the
 * column, whose name, type, length and format it answers with. It is written as a "DSColumn" of its
 * data source, with the column as a reference.
 */
public class QualifiedColumnImpl extends AbstractModelItemWithIdentity implements QualifiedColumn {

    private DataSource _dataSource;

    private Column _column;

    /** For reading: the data source and the column are set afterwards. */
    public QualifiedColumnImpl() {
        super();
    }

    public QualifiedColumnImpl(DataSource dataSource, Column column) {
        super();
        _dataSource = dataSource;
        _column = column;
    }

    public String getID() {
        return getInterModelIdentity();
    }

    public String getIntraModelID() {
        return getIntraModelIdentity();
    }

    @Override
    protected String getDefaultIDPrefix() {
        return "DSC_";
    }

    @Override
    protected String getDefinitionElementName() {
        return "DSColumn";
    }

    public DataSourceTable getDataSource() {
        return (DataSourceTable) _dataSource;
    }

    /** The data source that holds the column (after the data source is read). */
    void setOwningTable(DataSource dataSource) {
        _dataSource = dataSource;
    }

    public Column getColumn() {
        return _column;
    }

    /** The physical column (after the column's reference is read). */
    void setPhysicalColumn(Column column) {
        _column = column;
    }

    public Table getOwningTable() throws MetadataException {
        return _column.getOwningTable();
    }

    /** The column's label where none is set for it within its data source. */
    @Override
    public String getLabel() {
        String label = super.getLabel();
        return label != null || _column == null ? label : _column.getLabel();
    }

    @Override
    public String getDescription() {
        String description = super.getDescription();
        return description != null || _column == null ? description : _column.getDescription();
    }

    public String getSasName() throws MetadataException {
        return _column.getSasName();
    }

    public String getDbmsName() throws MetadataException {
        return _column.getDbmsName();
    }

    public String getSasType() throws MetadataException {
        return _column.getSasType();
    }

    public int getSasLength() throws MetadataException {
        return _column.getSasLength();
    }

    public String getSasFormat() throws MetadataException {
        return _column.getSasFormat();
    }

    public int getExpressionType() {
        return _column == null ? 0 : _column.getExpressionType();
    }

    /**
     * Replaces the physical column where it is the old resource (or refers to it).
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,
            BusinessModel model, boolean recursive) throws MetadataException {
        changeableCheck();
        _column = (Column) Utils.replaceResource(_column, oldResource, newResource, model, recursive);
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
        intoList.add(_column);
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInNonDownwardDefinition(List<? super ModelItem> intoList) {
        intoList.add(_dataSource);
    }

    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject) {
        _column = replace(_column, oldObject, newObject);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + _column + "]";
    }
}
