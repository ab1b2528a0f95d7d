package com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage;

import com.ralnoro.iquery.metadata.business.DataItemActionType;

/**
 * A column of a relational step's result by its result set id, with the direction it is sorted in
 * (SORT_ASCENDING, SORT_DESCENDING or SORT_NONE).
 */
public class RelationalItem
{
    private final String _resultSetID;
    private final DataItemActionType _sortDirection;

    public RelationalItem(String resultSetID, DataItemActionType sortDirection)
    {
        _resultSetID = resultSetID;
        _sortDirection = sortDirection;
    }

    public String getResultSetID()
    {
        return _resultSetID;
    }

    public DataItemActionType getSortDirection()
    {
        return _sortDirection;
    }

    public String toString()
    {
        return _resultSetID + " " + _sortDirection;
    }
}
