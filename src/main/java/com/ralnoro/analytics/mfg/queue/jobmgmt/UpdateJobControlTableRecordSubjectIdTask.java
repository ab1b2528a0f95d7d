/*
 * Builds a SQL UPDATE that sets subjectid on one job's row of the jobcontrol table in the given
 * library. A null job id or new subject id is read from inter-task results, which are filled in by
 * earlier tasks. getSql resolves both values into fields before building the statement. cleanUp
 * then reuses those fields to override the subject id on the in-memory job environment, so it
 * depends on getSql having resolved them first.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

public class UpdateJobControlTableRecordSubjectIdTask
    extends TaskJdbcSql
{
    private String _jobControlTableLibraryName;
    private String _jobId;
    private String _itrNameForNewSubjectId;
    private String _newSubjectId;

    public UpdateJobControlTableRecordSubjectIdTask(JobInterface owningJob,
								                    String jobControlTableLibraryName,
								                    String jobId,
								                    String newSubjectId,
								                    String itrNameForNewSubjectId)
    {
        super(owningJob, 3);
        _jobControlTableLibraryName = jobControlTableLibraryName;
        _jobId = jobId;
        _newSubjectId = newSubjectId;
        _itrNameForNewSubjectId = itrNameForNewSubjectId;
    }

    public String getSql()
    {
        // UPDATE libname.jobcontrol SET <COLNAME> = 'newValue' WHERE jobid = 'jobIdValue'
    	try
    	{
    		// NOTE: either value might not be available in the intertask results if there
    		//       were no applicable parameter values
	    	if (_jobId == null)
	    	    _jobId = (String)getInterTaskResult("InterTaskResultName_JobIdSelectedByParameters");
    		
	    	// Resolved values are cached in the fields, so later getSql calls and cleanUp reuse
	    	// them without reading the results again.
	    	if (_jobId == null)
		    	throw new IllegalStateException("Null jobId value in inter-task results");
	    	
		    if (_newSubjectId == null)
	            _newSubjectId = (String)getInterTaskResult(_itrNameForNewSubjectId);
	    	
		    if (_newSubjectId == null)
		    	throw new IllegalStateException("Null newSubjectId value in inter-task results");       
    	}
    	catch (Exception e)
    	{
    		// Every failure above, including the IllegalStateExceptions, is rethrown with the root
    		// cause's message, or with its class name when the message is null. The original
    		// exception is not attached as the cause.
    		Throwable rootCause = QueueClientUtil.getRootCause(e);
    		String message = rootCause.getLocalizedMessage();
    		if (message == null)
	    		message = rootCause.getClass().getName();
    		throw new IllegalStateException("Failed to retrieve new subject ID for JCT record update for jobId=" 
    				                         + _jobId + " for reason: " + message);
    	}
    	
        // Quotes inside the values are doubled so they stay within the SQL literals
        StringBuffer sb = new StringBuffer("UPDATE ");
        sb.append(_jobControlTableLibraryName);
        sb.append(".jobcontrol SET ");
        sb.append("subjectid");
        sb.append(" = '");
        // For example, the subject id O'Neil is written as 'O''Neil'. The library name is appended
        // unquoted and unescaped.
        sb.append(_newSubjectId.replace("'", "''"));
        sb.append("' WHERE ");
        sb.append("jobid");
        sb.append(" = '");
        sb.append(_jobId.replace("'", "''"));
        sb.append("'");
        String sql = sb.toString();
        return sql;
    } // end of getSql method

    public void cleanUp()
     throws QueuingException
    {
        // Runs the superclass cleanup first. If it throws, the in-memory update below does not
        // run.
        super.cleanUp();
        
        try
		{
			// The owning job must be a Job. A failed cast is caught and logged like any other
			// failure, so this step never makes cleanUp throw.
			Job jobObject = (Job)getOwningJob();
			jobObject.getJobEnvironment().overrideSubjectIdForJob(_jobId, _newSubjectId);
		}
		catch (Exception e)
		{
			_logger.error("Failed to update in-memory Job object with new subject ID", e);
		}
    }
}
