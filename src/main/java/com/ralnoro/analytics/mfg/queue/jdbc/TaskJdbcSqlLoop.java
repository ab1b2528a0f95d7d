/*
 * Runs the parent's prepare-and-run steps once per item from getLoopData, exposing the current
 * item in _loopDataItem so getSql can build item-specific text. A null list skips all work. A SQL
 * failure on one item is recorded and the remaining items still run; afterwards the first failure
 * is rethrown inside a QueuingException.
 */
package com.ralnoro.analytics.mfg.queue.jdbc;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class TaskJdbcSqlLoop extends TaskJdbcSql {
    private List _loopData = null;
    protected Object _loopDataItem = null;

    public TaskJdbcSqlLoop(JobInterface owningJob, int serverType) {
        super(owningJob, serverType);
    }

    // To be implemented by extension
    public abstract List getLoopData() throws QueuingException;

    // Apis
    public void execute() throws QueuingException {
        try {
            _loopData = getLoopData();
            if (_loopData != null) {
                // Get connection
                getJdbcConnection();

                List<Throwable> errors = new ArrayList<>();

                for (int dataIdx = 0; dataIdx < _loopData.size(); dataIdx++) {
                    // An IllegalArgumentException from preparation or an IllegalStateException
                    // from an unknown keyword is not a SQLException, so it ends the loop at once.
                    try {
                        // Set before preparing so getSql reads this item; each pass prepares a new
                        // statement.
                        _loopDataItem = _loopData.get(dataIdx);
                        prepareSqlStatement();
                        runSqlStatement();
                    } catch (SQLException sqle) {
                        errors.add(sqle);
                    }
                }

                if (errors.size() > 0) {
                    SQLException firstError = (SQLException) errors.get(0);
                    throw firstError;
                }
            }
        } catch (Exception e) {
            throw new QueuingException("Failed to execute in " + getClass().getName(), e);
        }
    }
}
