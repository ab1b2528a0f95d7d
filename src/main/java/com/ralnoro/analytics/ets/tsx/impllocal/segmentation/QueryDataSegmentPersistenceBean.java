/*
 * Keeps the saved form of a query data segment: its name, its description, and its query only as
 * the query's name rather than the query object.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.segmentation;

/**
 * What is saved of a query data segment: its name, description and the name of its query.
 */
public class QueryDataSegmentPersistenceBean
{
    private String name;
    private String description;
    private String queryName;

    public QueryDataSegmentPersistenceBean()
    {
    }

    public QueryDataSegmentPersistenceBean(QueryDataSegmentImpl segment)
    {
        this.name = segment.getName();
        this.description = segment.getDescription();
        // The segment's getQuery() must be non-null, or this line throws NullPointerException.
        this.queryName = segment.getQuery().getName();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getQueryName()
    {
        return queryName;
    }

    public void setQueryName(String queryName)
    {
        this.queryName = queryName;
    }
}
