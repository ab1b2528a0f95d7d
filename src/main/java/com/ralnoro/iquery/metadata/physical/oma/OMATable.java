/*
 * Wraps a physical table from the metadata server and answers for its columns, names and owning
 * schema. A resolved table reads its columns and schema from the server's table object and turns
 * them into shared wrappers through the base class. An unresolved table gives the columns added
 * through addUnresolvedChildResource and the schema stored by the setters. The DBMS name is the
 * metadata name, and the case and special-character checks test it. The SAS name prefers the
 * table's SAS table name when one is set. Parent, container and constraining resource all derive
 * from getRelationalSchema.
 */
package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.MetadataRepositoryResource;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.RelationalSchema;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.physical.TableResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Wraps a repository table. When the table is unresolved, its columns are those added to it and its
 * schema is the library or schema that it was read under.
 */
public class OMATable extends OMAResourceImpl implements Table, TableResource
{
    private static final long serialVersionUID = 1L;

    /** A name that the generated code can write without a name literal. */
    private static final Pattern SAS_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    /**
     * Null after the no-argument constructor; the resolved paths read from it.
     */
    private PhysicalTable _omrTable;
    /**
     * Holds a schema or a library, as a SASLibrary is accepted as a RelationalSchema. It also
     * serves a resolved table whose package does not wrap to a RelationalSchema.
     */
    private RelationalSchema _owningSchemaWhenUnresolved;
    /**
     * Filled only by addUnresolvedChildResource, which skips columns already present.
     */
    private List<Column> _unresolvedColumns = new ArrayList<Column>();

    public OMATable()
    {
        super();
    }

    public OMATable(PhysicalTable omrTable, SessionContextInterface session, MetadataServerInterface metadataServer)
        throws MetadataException
    {
        super(omrTable, session, metadataServer);
        _omrTable = omrTable;
    }

    protected String getDefinitionElementName()
    {
        return "ReposTable";
    }

    public List<Column> getColumns() throws MetadataException
    {
        // Asks the server again rather than using columns it sent before.
        return getColumns(true);
    }

    /**
     * The table's columns; with fetch the server is asked again, otherwise the columns it sent
     * before serve.
     */
    public List<Column> getColumns(boolean fetch) throws MetadataException
    {
        List<Column> columns;
        if (isUnresolved())
        {
            // A copy, so callers cannot change the stored list.
            columns = new ArrayList<Column>(_unresolvedColumns);
        }
        else
        {
            try
            {
                // Items that do not wrap to a Column are dropped.
                columns = getReposObjects(_omrTable.getColumns(fetch), Column.class);
            }
            catch (MdException e)
            {
                // The exception is logged and then rethrown, so callers also see it.
                _logger.error("", e);
                throw new MetadataException(e);
            }
            catch (RemoteException e)
            {
                _logger.error("", e);
                throw new MetadataException(e);
            }
        }
        return columns;
    }

    public String getSasName() throws MetadataException
    {
        String name = getLabel();
        if (!isUnresolved())
        {
            // A null or empty SAS table name falls back to the label; for example, label "Sales"
            // with SAS name "" gives "Sales".
            String sasName = _omrTable.getSASTableName();
            if (sasName != null && sasName.length() > 0)
                name = sasName;
        }
        return name;
    }

    /** The table's name in its database: its name in metadata. */
    public String getDbmsName() throws MetadataException
    {
        return getLabel();
    }

    /** Metadata keeps no data set options for a table, so none are written after its name. */
    public String getDataSetOptionsAsString() throws MetadataException
    {
        return "";
    }

    /** Whether the table's name is written in mixed case (so its case must be kept). */
    public boolean isCaseEnabled() throws MetadataException
    {
        String name = getDbmsName();
        // True only for a mix of cases: "Sales" differs from both "SALES" and "sales", so it gives
        // true; "SALES" gives false, and "123" equals both forms and gives false.
        return name != null && !name.equals(name.toUpperCase()) && !name.equals(name.toLowerCase());
    }

    /** Whether the table's name holds characters that only a name literal can write. */
    public boolean isSpecialCharEnabled() throws MetadataException
    {
        String name = getDbmsName();
        // "Sales_Q1" matches the pattern and gives false; "Sales Q1" (a space) or "1Sales" (a
        // leading digit) gives true; a null name gives false.
        return name != null && !SAS_NAME.matcher(name).matches();
    }

    public RelationalSchema getRelationalSchema() throws MetadataException
    {
        // Starts from the stored schema, so an unresolved table returns it, and so does a resolved
        // one whose package gives no RelationalSchema wrapper.
        RelationalSchema schema = _owningSchemaWhenUnresolved;
        if (!isUnresolved())
        {
            Object omrSchema = _omrTable.getTablePackage();
            // The table's own package comes first; without one, the first entry of its package
            // list is used.
            if (omrSchema == null && !_omrTable.getTablePackages().isEmpty())
                omrSchema = _omrTable.getTablePackages().get(0);
            // Entries that are not metadata objects are ignored, leaving the stored schema.
            if (omrSchema instanceof CMetadata)
            {
                OMAResourceImpl wrapper = getReposObject((CMetadata) omrSchema);
                if (wrapper instanceof RelationalSchema)
                    schema = (RelationalSchema) wrapper;
            }
        }
        return schema;
    }

    public void setOwningRelationalSchema(RelationalSchema schema)
    {
        _owningSchemaWhenUnresolved = schema;
    }

    public void setAccessingSASLibraryWhenUnresolved(SASLibrary library)
    {
        _owningSchemaWhenUnresolved = library;
    }

    public OMAResourceImpl getResourceContainer() throws MetadataException
    {
        RelationalSchema schema = getRelationalSchema();
        // A schema that is not an OMAResourceImpl counts as no container, so getSearchString adds
        // no container clause.
        return schema instanceof OMAResourceImpl ? (OMAResourceImpl) schema : null;
    }

    public PhysicalResource getParentResource() throws MetadataException
    {
        RelationalSchema schema = getRelationalSchema();
        return schema instanceof PhysicalResource ? (PhysicalResource) schema : null;
    }

    public MetadataRepositoryResource getConstrainingResource() throws MetadataException
    {
        return getResourceContainer();
    }

    public String getRelationshipNameFromKnownConstrainer()
    {
        return "Tables";
    }

    public List getChildResources(ExternalResourceType type) throws MetadataException
    {
        // The type is not checked; the columns the server sent before are returned without asking
        // it again.
        return getColumns(false);
    }

    public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException
    {
        // Only OMAColumn children are taken, and one equal to a column already held is skipped.
        // The column's owning table is set to this table before it is added.
        if (childResource instanceof OMAColumn && !_unresolvedColumns.contains(childResource))
        {
            OMAColumn column = (OMAColumn) childResource;
            column.setOwningTable(this);
            _unresolvedColumns.add(column);
        }
    }

    public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException
    {
        // Other kinds of parent are ignored, and the schema set before stays.
        if (parentResource instanceof RelationalSchema)
            _owningSchemaWhenUnresolved = (RelationalSchema) parentResource;
    }

    public String getType()
    {
        return IQModelImplUtilities.getMessage("Type.Table.txt");
    }

    public ExternalResourceType getResourceType()
    {
        return ExternalResourceType.Table;
    }

    protected void addRelationshipsToUnresolvedResources(java.util.IdentityHashMap mapping)
    {
        // Of the added columns, only those still unresolved are noted, each under "Columns" with
        // this table as holder.
        noteRelationshipsWithOtherUnresolvedResources(mapping, "Columns", _unresolvedColumns);
    }
}
