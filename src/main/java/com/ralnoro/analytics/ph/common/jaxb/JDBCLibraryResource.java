/*
 * Describes a library as a system resource: it names a JDBC connection resource by string and
 * lists the tables the library exposes.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A library resource: a library of tables over a JDBC connection resource.
 */
public class JDBCLibraryResource extends SystemResourceDefinitionType
{
    protected java.lang.String libraryName;
    /**
     * Only the resource's name is stored; this class holds no link to the resource object itself.
     */
    protected java.lang.String jdbcConnectionResourceName;
    protected List<LibraryTableType> tables;

    public java.lang.String getLibraryName()
    {
        return libraryName;
    }

    public void setLibraryName(java.lang.String value)
    {
        this.libraryName = value;
    }

    public java.lang.String getJDBCConnectionResourceName()
    {
        return jdbcConnectionResourceName;
    }

    public void setJDBCConnectionResourceName(java.lang.String value)
    {
        this.jdbcConnectionResourceName = value;
    }

    /**
     * Created on first call and returned live; add tables to it directly, as there is no setter.
     */
    public List<LibraryTableType> getTables()
    {
        if (tables == null) {
            tables = new ArrayList<LibraryTableType>();
        }
        return tables;
    }
}
