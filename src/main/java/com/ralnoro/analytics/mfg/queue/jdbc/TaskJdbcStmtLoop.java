/*
 * Prepares one statement once and runs it for each parameter array returned by
 * getSqlStatementParametersSet. The final getSqlStatementParameters gives the parent's binding
 * step the next array on each run. SQL failures are recorded so every set is tried, then the first
 * one is rethrown inside a QueuingException.
 */
package com.ralnoro.analytics.mfg.queue.jdbc;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class TaskJdbcStmtLoop extends TaskJdbcStmt implements TaskInterface, Runnable {
    private List<Object[]> _parameterSets = null;
    private int _parameterSetIdx = 0;

    public TaskJdbcStmtLoop(JobInterface owningJob, int serverType) {
        super(owningJob, serverType);
    }

    /*
        Get list of parameter value(s), one Object[] per SQL call.
     */
    public List<Object[]> getSqlStatementParametersSet() throws QueuingException {
        // A null or empty list makes execute do nothing.
        return null;
    }

    // Base class call back
    @Override
    public final Object[] getSqlStatementParameters() {
        // Called once per runSqlStatement through parameter binding, so each run takes the next
        // set: with three sets, runs 1 to 3 bind sets 0, 1 and 2. Works only during execute, once
        // _parameterSets is assigned.
        return _parameterSets.get(_parameterSetIdx++);
    }

    public void execute() throws QueuingException {
        try {
            _parameterSets = getSqlStatementParametersSet();
            if (_parameterSets != null) {
                if (_parameterSets.size() > 0) {
                    // Get connection
                    getJdbcConnection();
                    prepareSqlStatement();

                    // Reset so each execute starts again at the first set.
                    _parameterSetIdx = 0;
                    List<Throwable> errors = new ArrayList<>();

                    for (int i=1; i<=_parameterSets.size(); i++) {
                        try {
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
            }
        } catch (Exception e) {
            throw new QueuingException("Failed to execute in " + getClass().getName(), e);
        }
    }
}
