package com.ralnoro.iquery.strategies.sas.oma.relational.composite;

import java.util.Map;

/**
 * The GROUP BY clause of a query. Where the SELECT clause of the same query gives the positions
 * of its columns (result set id to ordinal position), an item is grouped by its position.
 */
public abstract class SQLGroupByAbstract extends SQLComponentAbstract
{
    private Map<String, Integer> _groupByIdentifierPositions;

    /** Result set ids to their ordinal positions in the SELECT clause, or null where none are known. */
    public Map<String, Integer> getGroupByIdentifierPositions()
    {
        return _groupByIdentifierPositions;
    }

    public void setGroupByIdentifierPositions(Map<String, Integer> positions)
    {
        _groupByIdentifierPositions = positions;
    }
}
