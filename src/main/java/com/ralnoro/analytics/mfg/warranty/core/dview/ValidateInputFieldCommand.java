/*
 * Validates a full list of input fields against the database in a single SQL task. The task
 * returns the validator's result from doExecute, while postprocess returns the job's inter-task
 * result named "itcSqlResult". preprocess hands the task to the job and clears the command's
 * reference to it.
 */
package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.InputFieldValueValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * A Command to validate a full set of Input Fields.
 */
public class ValidateInputFieldCommand extends BaseCommand
{
	
	private ValidateInputFieldTask	_task;
	
	public ValidateInputFieldCommand(SessionInfo si, List inputFields)
	{
		super(si);
		// A null list throws IllegalArgumentException from the task constructor, so the command is
		// never built with one.
		_task = new ValidateInputFieldTask(si, inputFields);
	}
	
	/**
	 * See {@link BaseCommand#preprocess()}
	 */
	@Override
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList(1);
		tasks.add(_task);
		// Cleared after handing off, so the command no longer holds the task or its input list.
		_task = null;
		return tasks;
	}
	
	/**
	 * See {@link BaseCommand#postprocess(JobInterface)}
	 */
	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		Object result = null;
		try
		{
			// Only a QueuingException from this lookup is wrapped. The lookup's value is returned
			// as is.
			result = job.getInterTaskResult("itcSqlResult");
		}
		catch (QueuingException e)
		{
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
		
		return result;
		
	}
	
	/*
	 * Nested class to validate a full set of Input Fields
	 */
	static class ValidateInputFieldTask extends BaseSqlTask
	{
		
		private List	_inputFields;
		
		public ValidateInputFieldTask(SessionInfo si, List inputFields)
		{
			super(si);
			
			// Validation
			if (inputFields == null)
				throw new IllegalArgumentException("null input field list");
			
			// Initialize
			_inputFields = inputFields;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask#doExecute(java.sql.Connection)
		 */
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException
		{
			InputFieldValueValidator validator = new InputFieldValueValidator(getSQLUtil(), dbx);
			// The whole list is validated in one call with the second argument false, and the
			// validator's return value becomes this task's result.
			return validator.validate(_inputFields, false);
		}
		
	}
	
}
