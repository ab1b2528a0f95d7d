package com.ralnoro.iquery.execution.relational.offline;

import com.ralnoro.iquery.execution2.TabularResultSet;

import java.sql.SQLException;
import javax.sql.rowset.CachedRowSet;

/**
 * A tabular result set kept offline: its rows are copied into a cached row set, so it needs no
 * connection once made. Its result set is the cached row set; closing it releases the rows.
 */
public class CachedTabularResultSet implements TabularResultSet
{
    /** The type of a tabular result set. */
    private static final int TABULAR = 1;

    private final CachedRowSet _rows;
    private final String _query;
    private final String _sasLog;
    private final String _storedProcessLog;

    public CachedTabularResultSet(CachedRowSet rows, String query, String sasLog, String storedProcessLog)
    {
        _rows = rows;
        _query = query;
        _sasLog = sasLog;
        _storedProcessLog = storedProcessLog;
    }

    public int getType()
    {
        return TABULAR;
    }

    public Object getResultSet()
    {
        return _rows;
    }

    public String getQuery()
    {
        return _query;
    }

    public String getSASLog()
    {
        return _sasLog;
    }

    public String getStoredProcessLog()
    {
        return _storedProcessLog;
    }

    public void close()
    {
        try
        {
            _rows.close();
        }
        catch (SQLException e)
        {
            // the rows are in memory; a failure to release them leaves nothing open
        }
    }
}
