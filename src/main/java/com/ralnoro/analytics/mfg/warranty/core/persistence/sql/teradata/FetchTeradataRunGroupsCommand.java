/*
 * Reads run groups by queuing one SQL task that passes an optional list of run group ids to
 * TeradataReader.readRunGroups, then returns the job's "itcSqlResult" inter-task value. With the
 * one-argument constructor the list stays null, and that null reaches the reader unchanged.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.teradata;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class FetchTeradataRunGroupsCommand extends BaseCommand
{
	//
	// Fields
	//

	private List _runGroupIds = null;
	

	//
	// Constructors
	//

	/**
	 * Creates command without a list of run group ids.
	 */	 
	public FetchTeradataRunGroupsCommand(SessionInfo si)
	{
		super(si);
	}

	
	/**
	 * Creates command for the specified list of Teradata run groups.
	 */	 
	public FetchTeradataRunGroupsCommand(SessionInfo si, List runGroupIds)
	{
		super(si);
		
		_runGroupIds = runGroupIds;		
	}

	
	//
	// BaseCommand methods
	//
	
	/**
	 * @see BaseCommand#preprocess()
	 */
	protected List preprocess() throws WarrantyException
	{
		List tasks = new ArrayList();

		// The task reads _runGroupIds from this command when it executes, not when it is created.
		tasks.add(new ReadTeradataRunGroupsTask(getSessionInfo()));
		
		return tasks;
	}


	/**
	 * @see BaseCommand#postprocess(JobInterface)
	 */
	protected Object postprocess(JobInterface job) throws WarrantyException
	{
		Object objToReturn = null;
		
		try
		{
			// The key has to match the name under which the SQL task's result is stored; any
			// lookup failure becomes a WarrantyException.
			objToReturn = job.getInterTaskResult("itcSqlResult");
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to retrieve results from job", e);
		}
		
		return objToReturn;
	}
	
	
	//
	// Inner Classes
	//

	/**
	 * Reads Teradata run groups from the database.
	 */
	class ReadTeradataRunGroupsTask extends BaseSqlTask
	{
		//
		// Constructors
		//

		/**
		 * Create task.
		 */
		public ReadTeradataRunGroupsTask(SessionInfo si)
		{
			super(si, 6);
		}


		//
		// BaseSqlTask methods
		//

		/**
		 * @see BaseSqlTask#doExecute(Connection)
		 */
		protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
		{			
			TeradataReader reader = new TeradataReader( new SQLUtil(getSessionInfo(), this), dbx );			
			// The result is returned to BaseSqlTask rather than kept on the command.
			return reader.readRunGroups(_runGroupIds);			
		}
	}
}
