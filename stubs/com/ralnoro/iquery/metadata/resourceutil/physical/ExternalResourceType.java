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

    public static final ExternalResourceType WorkspaceServer = new ExternalResourceType("WorkspaceServer");
    public static final ExternalResourceType OLAPServer = new ExternalResourceType("OLAPServer");
    public static final ExternalResourceType DatabaseSchema = new ExternalResourceType("DatabaseSchema");
    public static final ExternalResourceType RelationalSchema = new ExternalResourceType("RelationalSchema");
    public static final ExternalResourceType Library = new ExternalResourceType("Library");
    public static final ExternalResourceType OLAPSchema = new ExternalResourceType("OLAPSchema");
    public static final ExternalResourceType Table = new ExternalResourceType("Table");
    public static final ExternalResourceType Column = new ExternalResourceType("Column");
    public static final ExternalResourceType Dimension = new ExternalResourceType("Dimension");
    public static final ExternalResourceType Level = new ExternalResourceType("Level");
    public static final ExternalResourceType Measure = new ExternalResourceType("Measure");
    public static final ExternalResourceType StoredProcess = new ExternalResourceType("StoredProcess");

    private final String _name;

    private ExternalResourceType(String name) {
        _name = name;
        ALL.add(this);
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
