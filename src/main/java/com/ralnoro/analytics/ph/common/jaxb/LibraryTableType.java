/*
 * Names one table of a library and carries optional columns, where and order-by clause text plus a
 * cached flag.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * A table of a library: its name, the clauses that select its rows and columns, and whether it is cached.
 */
public class LibraryTableType
{
    protected java.lang.String name;
    /**
     * The three clauses are plain strings held as given; each has an isSet method that only tests
     * for null, so an empty clause counts as set.
     */
    protected java.lang.String columnsClause;
    protected java.lang.String whereClause;
    protected java.lang.String orderByClause;
    protected boolean cached;

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    public java.lang.String getColumnsClause()
    {
        return columnsClause;
    }

    public void setColumnsClause(java.lang.String value)
    {
        this.columnsClause = value;
    }

    public boolean isSetColumnsClause()
    {
        return columnsClause != null;
    }

    public java.lang.String getWhereClause()
    {
        return whereClause;
    }

    public void setWhereClause(java.lang.String value)
    {
        this.whereClause = value;
    }

    public boolean isSetWhereClause()
    {
        return whereClause != null;
    }

    public java.lang.String getOrderByClause()
    {
        return orderByClause;
    }

    public void setOrderByClause(java.lang.String value)
    {
        this.orderByClause = value;
    }

    public boolean isSetOrderByClause()
    {
        return orderByClause != null;
    }

    /**
     * A primitive, so a table is not cached unless setCached(true) is called.
     */
    public boolean isCached()
    {
        return cached;
    }

    public void setCached(boolean value)
    {
        this.cached = value;
    }
}
