/*
 * Stand-in for the platform query engine's kinds of external resource
 * (com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType): the resources of the metadata server that a
 * model refers to (servers, schemas, libraries, tables, columns, cubes and their parts, stored processes), listed in their
 * order.
 */
package com.ralnoro.iquery.metadata.resourceutil.physical;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class ExternalResourceType {

    private static final List<ExternalResourceType> ALL = new ArrayList<ExternalResourceType>();

    public static final ExternalResourceType WorkspaceServer = new ExternalResourceType("WorkspaceServer", "ServerComponent", null, com.ralnoro.iquery.metadata.physical.SASWorkspaceServer.class);
    public static final ExternalResourceType OLAPServer = new ExternalResourceType("OLAPServer", "ServerComponent", null, com.ralnoro.iquery.metadata.physical.SASOlapServer.class);
    public static final ExternalResourceType DatabaseSchema = new ExternalResourceType("DatabaseSchema", "DatabaseSchema", WorkspaceServer, com.ralnoro.iquery.metadata.physical.DatabaseSchema.class);
    public static final ExternalResourceType RelationalSchema = new ExternalResourceType("RelationalSchema", "RelationalSchema", WorkspaceServer, com.ralnoro.iquery.metadata.physical.RelationalSchema.class);
    public static final ExternalResourceType Library = new ExternalResourceType("Library", "SASLibrary", WorkspaceServer, com.ralnoro.iquery.metadata.physical.SASLibrary.class);
    public static final ExternalResourceType OLAPSchema = new ExternalResourceType("OLAPSchema", "OLAPSchema", OLAPServer, com.ralnoro.iquery.metadata.physical.OlapSchema.class);
    public static final ExternalResourceType Table = new ExternalResourceType("Table", "PhysicalTable", Library, com.ralnoro.iquery.metadata.physical.Table.class);
    public static final ExternalResourceType Column = new ExternalResourceType("Column", "Column", Table, com.ralnoro.iquery.metadata.physical.Column.class);
    public static final ExternalResourceType Dimension = new ExternalResourceType("Dimension", "Dimension", OLAPSchema, com.ralnoro.iquery.metadata.physical.Dimension.class);
    public static final ExternalResourceType Hierarchy = new ExternalResourceType("Hierarchy", "Hierarchy", Dimension, com.ralnoro.iquery.metadata.physical.Hierarchy.class);
    public static final ExternalResourceType Level = new ExternalResourceType("Level", "Level", Dimension, com.ralnoro.iquery.metadata.physical.Level.class);
    public static final ExternalResourceType Measure = new ExternalResourceType("Measure", "Measure", OLAPSchema, com.ralnoro.iquery.metadata.physical.Measure.class);
    public static final ExternalResourceType StoredProcess = new ExternalResourceType("StoredProcess", "ClassifierMap", null, null);

    private final String _name;
    /** The metadata server's type of the kind. */
    private final String _omrType;
    /** The kind that holds resources of this kind (null for a top kind). */
    private final ExternalResourceType _parent;
    /** The query engine's interface of the kind's resources. */
    private final Class<?> _resourceClass;

    private ExternalResourceType(String name, String omrType, ExternalResourceType parent, Class<?> resourceClass) {
        _name = name;
        _omrType = omrType;
        _parent = parent;
        _resourceClass = resourceClass;
        ALL.add(this);
    }

    /** The kind of a resource: the most specific kind whose interface it implements, or null. */
    public static ExternalResourceType getType(Object resource) {
        ExternalResourceType out = null;
        for (ExternalResourceType type : ALL)
            if (type._resourceClass != null && type._resourceClass.isInstance(resource)
                && (out == null || out._resourceClass.isAssignableFrom(type._resourceClass)))
                out = type;
        return out;
    }

    /** The kind of a metadata server type (a schema's type as written), or null. */
    public static ExternalResourceType getExternalResourceTypeForMetadataType(String omrType) {
        for (ExternalResourceType type : ALL)
            if (type._omrType.equals(omrType))
                return type;
        return null;
    }

    public String getOMRType() {
        return _omrType;
    }

    public boolean hasParentType() {
        return _parent != null;
    }

    public boolean hasChildType() {
        for (ExternalResourceType type : ALL)
            if (type._parent == this)
                return true;
        return false;
    }

    /**
     * The metadata server's association from a resource of this kind to one of the other kind that holds or serves
     * it: a column's table, a table's package, a schema's library, a library's or schema's server.
     */
    public String getAssociationToTypeName(ExternalResourceType type) {
        if (type == Table)
            return "Table";
        if (type == WorkspaceServer || type == OLAPServer)
            return "DeployedComponents";
        if (this == Table || this == Column)
            return "TablePackage";
        if (type == Library)
            return "UsedByPackages";
        if (this == Library)
            return "UsingPackages";
        return type._omrType + "s";
    }

    /** All the kinds, in their order. */
    public static Enumeration<ExternalResourceType> enumeration() {
        return Collections.enumeration(ALL);
    }

    @Override
    public String toString() {
        return _name;
    }
}
