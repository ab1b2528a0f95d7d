/*
 * Stores one user's directory name, read from the configured schema's Userattributes table, on the
 * owning job's execution context, replacing the value held there.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;

import java.sql.ResultSet;

/**
 * Query the UserAttributes table for the directory name of the given user.
 */
public class FetchDirectoryNameFromUserAttributesTask extends TaskJdbcSql
{
	private String _userId;
	
	public FetchDirectoryNameFromUserAttributesTask(JobInterface owningJob, String userId)
	{
		super(owningJob, 3);
		
		_userId = userId;
	}
	

	@Override
	public String getSql()
	{		
		// escape single quotes so the user id stays a literal
		String escapedUserId = (_userId == null) ? null : _userId.replace("'", "''");
		// The escaped id sits inside single quotes, so an id such as a'b becomes 'a''b' in the
		// where clause.
		String sql = "select directoryName from " + Configuration.PARMSL_SCHEMA.getValue() + ".Userattributes where personOmrName='" + escapedUserId + "'";
		return sql;
	}
	

	@Override
	public void handleResultSet(ResultSet resultSet)
	{
		try
		{			
			String directoryName = null;
			// If several rows match, the last one read wins.
			while ( resultSet.next() )
			{
				directoryName = QueueUtil.getStringColumnValue(resultSet, 1);
			}
				
			// Zero rows, or rows holding only null values, leave directoryName null and fail here.
			if (directoryName == null) throw new IllegalStateException("Expected to find user attribute directory name for user " + _userId);

			getOwningJob().getExecContext().overrideUserDirectoryName(directoryName);
		}
		catch (Exception e)
		{
			// Errors are recorded on the task instead of thrown, so the method returns normally
			// and the context keeps its previous directory name.
			setExecutionError(e);
		}
		
		return;
	}

}
