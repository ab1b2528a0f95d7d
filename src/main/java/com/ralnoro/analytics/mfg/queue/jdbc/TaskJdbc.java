/*
 * Base for queue tasks that run against a JDBC connection held by the task's user server
 * resources, giving subclasses readers for date columns. Timestamp columns are read through a
 * shared queue utility. Date-only columns hold a numeric day value that is converted to a Java
 * Date, and zero means no date.
 */
package com.ralnoro.analytics.mfg.queue.jdbc;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.task.Task;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.text.SASDateTimeFormat;

import java.sql.Connection;
import java.util.Date;

public abstract class TaskJdbc extends Task implements TaskInterface, Runnable
{
    public TaskJdbc(JobInterface owningJob, int serverType) {
        super(owningJob, serverType);
    }

    /**
     * Yields null rather than failing when no user server resources are attached, so callers that
     * use the connection need resources first.
     */
    protected Connection getJdbcConnection() {
        return (_userServerResources != null) ? _userServerResources.getJdbcConnection() : null;
    }

    public abstract void execute() throws QueuingException;

    public Date getDateColumnValue(java.sql.ResultSet rs, int columnIdx) throws java.sql.SQLException {
        return QueueUtil.getDateColumnValue(rs, columnIdx);
    }

    public Date getDateColumnValue(java.sql.ResultSet rs, String columnName) throws java.sql.SQLException {
        return QueueUtil.getDateColumnValue(rs, columnName);
    }

    public Date getDateOnlyColumnValue(java.sql.ResultSet rs, int columnIdx) throws java.sql.SQLException {
        double sasDate = rs.getDouble(columnIdx);
        // getDouble reports SQL NULL as 0.0, so a NULL column and a stored zero both come back as
        // null.
        if (sasDate == 0.0) return null;
        long javaDate = SASDateTimeFormat.SASDateToJavaDate(sasDate);
        return new Date(javaDate);
    }

    public Date getDateOnlyColumnValue(java.sql.ResultSet rs, String columnName)  throws java.sql.SQLException {
        double sasDate = rs.getDouble(columnName);
        if (sasDate == 0.0) return null;
        long javaDate = SASDateTimeFormat.SASDateToJavaDate(sasDate);
        return new Date(javaDate);
    }

}
