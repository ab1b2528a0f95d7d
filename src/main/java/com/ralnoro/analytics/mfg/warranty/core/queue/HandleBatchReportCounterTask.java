package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;

import java.sql.ResultSet;

/**
 * Logical unit of work for a batch task to read the analysis.counter value or update it.
 * If the current value is equal to 1, sets analysis.counter to the configured auto update
 * counter and sets the auto_update flag back to N. Otherwise, the counter is decremented by 1.
 */
public class HandleBatchReportCounterTask extends TaskJdbcSql {

    private static final String ITRNAME_CURRENT_COUNTER_FOR_ANALYSIS = 
        "itrCurrentCounterFromAnalysis";
    
    /** If true, then caller wants to query for the current counter value, otherwise
      * the caller wants to update the counter. */
    private boolean _selectCounter;

    /** The analysis id to update - i.e. the owning job's subject id. */
    private String _analysisId;
    
    public HandleBatchReportCounterTask(JobInterface owningJob, boolean selectCounter) {
        super(owningJob, 
              3);
        _selectCounter = selectCounter;
    }
    
    @Override
    public String getSql() {
        String sql = null;
        try {
            _analysisId = getOwningJob().getSubjectId();
            if (_selectCounter) {
                sql = "select counter from " + 
                    Configuration.USERDL_SCHEMA.getValue() + ".analysis where id = " + quoteLiteral(_analysisId);
            } else {                
                Integer counter = (Integer) getInterTaskResult(ITRNAME_CURRENT_COUNTER_FOR_ANALYSIS);
                if (counter == null) {
                    throw new IllegalStateException("Failed to find expected analysis row counter value in inter-task results");
                }
                if (counter.intValue() == 1) {
                    // Reset the counter to the configured value and set the
                    // auto_update flag to "N".
                    sql = "update " + 
                        Configuration.USERDL_SCHEMA.getValue() + ".analysis set " +
                        "counter = " + Configuration.AUTO_UPDATE_COUNTER.getNumericValue() + ", " +
                        "auto_update = 'N' " +
                        "where id = " + quoteLiteral(_analysisId);
                } else {
                    sql = "update " + 
                        Configuration.USERDL_SCHEMA.getValue() + ".analysis set counter = counter - 1 " +
                        "where id = " + quoteLiteral(_analysisId);
                }
            }
        }
        catch (Exception e) {
            setExecutionError(e);
        }
        return sql;
    }
    
    @Override
    public void handleResultSet(ResultSet rs) {
        try {
            if (rs.next()) {
                int counter = rs.getInt(1);
                insertInterTaskResult(ITRNAME_CURRENT_COUNTER_FOR_ANALYSIS, new Integer(counter));
            } else {
                // Must find analysis.
                throw new IllegalStateException("Failed to find analysis with id=" + _analysisId);
            }
        } catch (Exception e) {
            setExecutionError(e);
        }
    }
    
    @Override
    public void handleUpdateCount(int resultCount, int tryCount) {        
        // Nothing to do.
    }

    /** Returns the value as a single-quoted SQL string literal. */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
}
