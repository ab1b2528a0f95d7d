/*
 * Runs one plain-text SQL statement per task through a java.sql.Statement for subclasses that
 * supply the text via getSql and read output through the handleResultSet and handleUpdateCount
 * hooks. execute prepares and then runs, and running depends on the _sqlCode and _statement fields
 * that preparation sets. A failed execution is retried a configured number of times, then up to
 * eleven results are handled, with a timing entry for each. cleanUp closes the statement and
 * always continues to the parent cleanup.
 */
package com.ralnoro.analytics.mfg.queue.jdbc;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class TaskJdbcSql extends TaskJdbc implements TaskInterface, Runnable
{
    private String _sqlCode = null;
    private Statement _statement = null;
    private int _tryCount = 0;

    public TaskJdbcSql(JobInterface owningJob, int serverType) {
        super(owningJob, serverType);
    }

    protected void prepareSqlStatement()
    {
        // This local copy stays null until getSql has returned, which decides the error message
        // below.
        String sqlCode = null;
        try {
            _sqlCode = getSql();
            // Trimming lets the keyword checks in runSqlStatement see the first word even after
            // leading whitespace; a null from getSql becomes an empty string, which matches no
            // keyword.
            _sqlCode = (_sqlCode != null) ? _sqlCode.trim() : "";
            sqlCode = _sqlCode;
            if (LogCaptureUtil.isCaptureSQLQueriesEnabled())
            {
                getOwningJob().logJobComment(_sqlCode + ";<br>");
            }

            if (LogCaptureUtil.isJobTimingsEnabled())
            {
                String jobId = getOwningJob().getJobId();
                QueueUtil.writeCommentToSummaryIndex(getOwningJob().getExecContext().getUserUniqueName(),
                        jobId, "SQL", _sqlCode);
            }
            
            // Needs a connection from the user server resources; each call replaces _statement
            // with a new one.
            _statement = getJdbcConnection().createStatement();
        } catch (SQLException e) {
            if (sqlCode == null) {
                throw new IllegalArgumentException("Failed to obtain SQL statement for preparation.", e);
            } else {
                throw new IllegalArgumentException("Failed to prepare SQL statement for: [" + sqlCode + "]", e);
            }
        }
    }

    protected void runSqlStatement() throws SQLException
    {
        // Locking on the shared resources object keeps tasks that use the same resources from
        // interleaving statements; retries and result handling also run inside the lock.
        synchronized (_userServerResources)
        {
            if (_logger.isDebugEnabled()) {
                getOwningJob().logJobComment("Executing SQL: " + _sqlCode);
                getOwningJob().logJobComment(QueueUtil.EL);
            }

            // Check for and handle 'latent' lock problem (spinlock)
            ResultSet resultSet = null;
            boolean doNextSpin = true;
            int i = 1;
            int tryMax = getOwningJob().getJobEnvironment().getConfigProvider().getJDBCSpinlockMaxTries();
            int sleepMillis = getOwningJob().getJobEnvironment().getConfigProvider().getJDBCSpinlockSleepMilliseconds();
            long start = System.currentTimeMillis();
            long startRS = -1;
            // With tryMax 3 and sleepMillis 500, attempts 1 and 2 fail and wait 500 ms each, and
            // the failure of attempt 3 is rethrown to the caller.
            while (doNextSpin && i <= tryMax) {
                try {
                    // Ends as the number of the attempt that succeeded, which handleUpdateCount
                    // receives.
                    _tryCount = i;
                    // The first keyword, ignoring case, picks the call: SELECT keeps a result set;
                    // INSERT, UPDATE, DELETE and DROP give an update count. Other text, even an
                    // empty string, raises IllegalStateException, which is not a SQLException and
                    // is never retried.
                    if (_sqlCode.regionMatches(true, 0, "SELECT", 0, 6)) {
                        resultSet = _statement.executeQuery(_sqlCode);
                    } else if (_sqlCode.regionMatches(true, 0, "INSERT", 0, 6)
                            || _sqlCode.regionMatches(true, 0, "UPDATE", 0, 6)
                            || _sqlCode.regionMatches(true, 0, "DELETE", 0, 6)
                            || _sqlCode.regionMatches(true, 0, "DROP", 0, 4))
                    {
                        _statement.executeUpdate(_sqlCode);
                    } else {
                        throw new IllegalStateException("unknown SQL: " + _sqlCode);
                    }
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
            }    // for tries

            // Only the SELECT branch leaves a result set, so update statements start the loop on
            // their update count.
            boolean resultIsResultSet = resultSet != null;

            // Process the results (at most 11 rounds)
            for (int k=0; k<=10; k++) {
                // Each timing entry spans from before the first attempt (start) to the end of this
                // round, with startRS marking where the round began.
                startRS = System.currentTimeMillis();
                if (resultIsResultSet) {
                    try
                    {
                        // Handle any result set
                        resultSet = _statement.getResultSet();
                        handleResultSet(resultSet);
                    }
                    finally
                    {
                        long finish = System.currentTimeMillis();
                        QueueUtil.writeTimingsToSummaryIndex("SQLTime", start, startRS, finish);
                        if (resultSet != null) {
                            resultSet.close();
                        }
                    }
                } else {
                    // For an UPDATE of 5 rows, round 0 reads 5 and calls handleUpdateCount(5,
                    // tryCount), getMoreResults returns false, and round 1 reads -1 and leaves.
                    int count = _statement.getUpdateCount();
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
                // The eleventh round stops without asking for more, so at most eleven results are
                // handled.
                if (k >= 10) {
                    break;
                }
                resultIsResultSet = _statement.getMoreResults();
            }
        }
    }

    protected void cleanUpSqlResources()
    {
        // Close failures are swallowed so cleanup can carry on to the parent class.
        if (_statement != null) {
            try
            {
                _statement.close();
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
     * Empty by default; runSqlStatement closes the result set after this hook returns, so rows
     * must be read here.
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
            // Every exception, including the IllegalArgumentException and IllegalStateException
            // raised while preparing or dispatching, reaches callers as a QueuingException naming
            // the concrete task class.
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
