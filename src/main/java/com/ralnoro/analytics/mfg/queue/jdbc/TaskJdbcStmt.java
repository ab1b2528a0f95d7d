/*
 * Runs a parameterized SQL statement through a java.sql.PreparedStatement for subclasses that
 * supply the text via getSql and positional values via getSqlStatementParameters, and that read
 * output through the handleResultSet and handleUpdateCount hooks. prepareSqlStatement must run
 * first to create _preparedStatement. runSqlStatement then binds values, executes with retries and
 * handles up to eleven results, so one prepared statement can run many times with new values.
 * cleanUp closes it and always continues to the parent cleanup.
 */
package com.ralnoro.analytics.mfg.queue.jdbc;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class TaskJdbcStmt extends TaskJdbc implements TaskInterface, Runnable
{
    protected String _sqlCode = null;
    protected PreparedStatement _preparedStatement;
    private int _tryCount = 0;

    public TaskJdbcStmt(JobInterface owningJob, int serverType) {
        super(owningJob, serverType);
    }

    protected void prepareSqlStatement()
    {
        try {
            // The text goes to the driver untrimmed, and the error message depends on whether
            // getSql returned any text.
            _sqlCode = getSql();
            if (LogCaptureUtil.isCaptureSQLQueriesEnabled())
            {
                getOwningJob().logJobComment("<br>Preparing SQL: " + _sqlCode);
            }
            _preparedStatement = getJdbcConnection().prepareStatement(_sqlCode);
        } catch (SQLException e) {
            if (_sqlCode == null) {
                throw new IllegalArgumentException("Failed to obtain SQL statement for preparation.");
            } else {
                throw new IllegalArgumentException("Failed to prepare SQL statement for: [" + _sqlCode + "]");
            }
        }
    }

    protected void insertSqlStatementParameters() throws SQLException
    {
        // Array position n binds placeholder n+1, as JDBC indexes start at 1; a null array binds
        // nothing, leaving any values from an earlier run in place.
        Object[]parameters = getSqlStatementParameters();
        if (parameters != null)
        {
            for (int parameterIdx = 0; parameterIdx < parameters.length; parameterIdx += 1)
            {
                Object value = parameters[parameterIdx];
                _preparedStatement.setObject(parameterIdx + 1, value);
            }    // for parameters
        }    // if
    }

    protected void runSqlStatement() throws SQLException
    {
        // Insert any SQL statement parameters
        insertSqlStatementParameters();

        // Values are bound before the lock is taken; execution and result handling then run while
        // holding it, so tasks sharing these resources do not interleave statements.
        synchronized (_userServerResources)
        {
            boolean resultIsResultSet = false;

            // Query statements (if any) will produce a ResultSet
            int k = 0;
            long start = System.currentTimeMillis();
            long startRS = -1;
            // Because execute serves every statement kind, the first result may be a result set or
            // an update count.
            resultIsResultSet = prepareStatement();
            while (true) {
                startRS = System.currentTimeMillis();
                // For an INSERT of 3 rows, round 0 reads 3 and calls handleUpdateCount(3,
                // tryCount), getMoreResults returns false, and round 1 reads -1 and exits.
                if (resultIsResultSet) {
                    ResultSet resultSet = null;
                    try
                    {
                        // Handle any result set
                        resultSet = _preparedStatement.getResultSet();
                        handleResultSet(resultSet);
                    }
                    finally
                    {
                        long finish = System.currentTimeMillis();
                        // Timing spans from before the retries (start) to this round's end, with
                        // startRS marking the round's start.
                        QueueUtil.writeTimingsToSummaryIndex("SQLTime", start, startRS, finish);
                        if (resultSet != null) {
                            resultSet.close();
                        }
                    }
                } else {
                    // Update, Delete, DDL, etc. SQL statements
                    // and configure statements (e.g. set encoding) will return an update count
                    int count = _preparedStatement.getUpdateCount();

                    // update count returns -1 on completion
                    if (count == -1) {
                        break;
                    }
                    try
                    {
                        // Handle update count
                        handleUpdateCount(count, _tryCount);
                    }
                    finally
                    {
                        long finish = System.currentTimeMillis();
                        QueueUtil.writeTimingsToSummaryIndex("SQLTime", start, startRS, finish);
                    }
                }
                // After the eleventh handled result the loop stops without reading further ones.
                if (++k > 10) break;
                resultIsResultSet = getMoreResults();
            }
        }
    }

    /**
     * Executes the already prepared statement, retrying a SQLException up to tryMax attempts with
     * sleepMillis between; with tryMax 2, attempt 1 fails and waits, and a failure on attempt 2 is
     * rethrown.
     */
    private boolean prepareStatement() throws SQLException {
        if (LogCaptureUtil.isCaptureSQLQueriesEnabled())
        {
            getOwningJob().logJobComment("<br>Preparing SQL: " + _sqlCode);
        }
        boolean result = true;
        boolean doNextSpin = true;
        int i = 1;
        int tryMax = getOwningJob().getJobEnvironment().getConfigProvider().getJDBCSpinlockMaxTries();
        int sleepMillis = getOwningJob().getJobEnvironment().getConfigProvider().getJDBCSpinlockSleepMilliseconds();
        while (doNextSpin && i <= tryMax) {
            try {
                // Keeps the number of the attempt that succeeded for handleUpdateCount.
                _tryCount = i;
                // Returns true if the first result is a ResultSet object; false if it is an update count
                // or there are no results
                result = _preparedStatement.execute();
                doNextSpin = false;
            } catch (SQLException e) {
                doNextSpin = true;
                if (i >= tryMax) {
                    throw e;
                }
                // An interrupt during the pause keeps the interrupt status and rethrows the last failure.
                try{Thread.sleep(sleepMillis);}catch(InterruptedException ie){Thread.currentThread().interrupt(); throw e;}
            }
            i++;
        }
        return result;
    }

    private boolean getMoreResults() throws SQLException {
        if (LogCaptureUtil.isCaptureSQLQueriesEnabled())
        {
            getOwningJob().logJobComment("<br>Getting more results: " + _sqlCode);
        }
        // Under the JDBC default this also closes the current result set.
        return _preparedStatement.getMoreResults();
    }

    protected void cleanUpSqlResources()
    {
        // Close errors are swallowed so the parent cleanup still runs.
        if (_preparedStatement != null) {
            try
            {
                _preparedStatement.close();
            }
            catch (SQLException e)
            {
            }
        }
    }

    // To be implemented by extension
    public abstract String getSql();

    public java.lang.Object[] getSqlStatementParameters()
    {
        return null;
    }

    /**
     * Empty by default; the result set is closed after this hook returns, so rows must be read
     * here.
     */
    public void handleResultSet(java.sql.ResultSet resultSet)
    {
    }

    public void handleUpdateCount(int resultCount, int tryCount)
    {
    }

    // Apis
    public void execute() throws QueuingException
    {
        try
        {
            // Get connection
            getJdbcConnection();

            prepareSqlStatement();
            runSqlStatement();
        }
        catch (Exception e)
        {
            // Any exception, including the IllegalArgumentException from preparation, reaches
            // callers as a QueuingException naming the concrete class.
            throw new QueuingException("Failed to execute in " + getClass().getName(), e);
        }
    }

    public void cleanUp() throws QueuingException
    {
        try
        {
            cleanUpSqlResources();
        }
        catch (Exception e)
        {
            throw new QueuingException("Failed to clean up in " + getClass().getName(), e);
        }
        finally {
            super.cleanUp();
        }
    }
}
