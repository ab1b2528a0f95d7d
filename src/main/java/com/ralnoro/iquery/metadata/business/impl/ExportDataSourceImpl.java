/*
 * Wraps a DataSource for export. ID, label and description are passed straight through from the
 * wrapped object, while the SAS names are worked out from its physical type. The short table name
 * is the SAS name for a Table or the cube name for a Cube. The libref, libname statement and
 * preassigned flag come from the access path's schema, but only when that schema is a SASLibrary.
 * getSASTableNameFullyQualified combines the libref and the short name through GenerationUtil. A
 * source without a SAS library reports a null libref, an empty libname statement and not
 * preassigned.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.ExportDataSource;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportObjectFactoryInterface;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;

import java.util.List;

class ExportDataSourceImpl extends ExportObjectAbstract<DataSource, ExportDataSource> implements ExportDataSource {

    /**
     * Construct a new instance.
     */
    public ExportDataSourceImpl(DataSource objectToExport, String uniqueExportName,
            ExportObjectFactoryInterface<DataSource, ExportDataSource> factory, ExportGeneralMetadata exportMetadata)
            throws MetadataException {
        super(objectToExport, uniqueExportName, factory, exportMetadata);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getID() throws MetadataException {
        return getUnderlyingObject().getID();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLabel() {
        return getUnderlyingObject().getLabel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return getUnderlyingObject().getDescription();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean containsColumn(QualifiedColumn toColumn) throws MetadataException {
        // Only tables are checked, so a cube or any other data source always reports false.
        // Membership is decided by List.contains, which compares with equals, so a QualifiedColumn
        // matches only if its equality accepts a Column in the table's list.
        boolean isColumnOf = false;
        DataSource underlyingObject = getUnderlyingObject();
        if (underlyingObject instanceof Table) {
            Table table = (Table) underlyingObject;
            List<Column> columns = table.getColumns();
            isColumnOf = columns.contains(toColumn);
        }
        return isColumnOf;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSASTableNameFullyQualified() throws MetadataException {
        String libref = getSASLibref();
        String simpleName = getSASTableNameShort();
        String fullTableName;
        // A null libref, or one that is empty after trimming, yields just the escaped short name.
        // Otherwise the libref and the short name are both passed to GenerationUtil to build a
        // qualified identifier, so a blank libref such as two spaces never reaches that call.
        if (libref == null || libref.trim().isEmpty()) {
            fullTableName = GenerationUtil.generateEscapedIdentifier(simpleName);
        } else {
            fullTableName = GenerationUtil.generateFullyQualifiedIdentifier(libref, simpleName);
        }
        return fullTableName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSASLibnameStatement(boolean ignorePreAssigned) throws MetadataException{
        // Starts as an empty string, so a source with no SAS library yields an empty statement
        // rather than null.
        String libdef = "";
        SASLibrary sasLibrary = getSASLibrary();
        if (sasLibrary != null) {
            libdef = sasLibrary.getLibnameStatement(ignorePreAssigned);
        }
        return libdef;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLibraryPreassigned() throws MetadataException {
        boolean isPreAssigned = false;
        SASLibrary sasLibrary = getSASLibrary();
        if (sasLibrary != null) {
            isPreAssigned = sasLibrary.isPreassigned();
        }
        return isPreAssigned;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSASLibref() throws MetadataException {
        // Stays null when there is no SAS library, and getSASTableNameFullyQualified handles that
        // the same way as a blank libref.
        String libref = null;
        SASLibrary sasLibrary = getSASLibrary();
        if (sasLibrary != null) {
            libref = sasLibrary.getLibref();
        }
        return libref;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSASTableNameShort() throws MetadataException {
        // Stays null for a data source that is neither a Table nor a Cube.
        // getSASTableNameFullyQualified still hands that null on to GenerationUtil.
        String simpleName = null;
        DataSource underlyingObject = getUnderlyingObject();
        if (underlyingObject instanceof Table) {
            Table table = (Table) underlyingObject;
            simpleName = table.getSasName();
        } else if (underlyingObject instanceof Cube) {
            Cube cube = (Cube) underlyingObject;
            simpleName = cube.getCubeName();
        }
        return simpleName;
    }

    /**
     * Shared lookup behind the libref, libname statement and preassigned flag. It returns null
     * when the data source has no access path, or when that path's schema is some other kind of
     * schema than a SASLibrary.
     */
    private SASLibrary getSASLibrary() {
        SASLibrary sasLibrary = null;
        AccessPath accessPath = getUnderlyingObject().getAbstractAccessPath();
        if (accessPath != null) {
            Schema schema = accessPath.getSchema();
            if (schema instanceof SASLibrary) {
                sasLibrary = (SASLibrary) schema;
            }
        }
        return sasLibrary;
    }

}
