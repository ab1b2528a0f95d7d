/*
 * Fetches the hierarchy tree of one run group by queuing a single SQL task that calls
 * TeradataReader.getRunGroupHierarchyTree, then returns the job's "itcSqlResult" inter-task value.
 * When isUsersView is true the request carries the session user's internal identity; otherwise
 * null is passed in its place.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.teradata;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class FetchTeradataHierarchyCommand extends BaseCommand
{
	//
	// Fields
	//
	
	private ID _runGroupId;
	/**
	 * Chooses whether doExecute passes the session user's identity or null to the reader.
	 */
	private boolean _isUsersView;

	
	//
	// Constructors
	//
	
	/**
	 * Creates command for the specified run group id.
	 */	 
	public FetchTeradataHierarchyCommand(SessionInfo si, ID runGroupId, boolean isUsersView)
	{
		super(si);
		
		_runGroupId = runGroupId;
		_isUsersView = isUsersView;		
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

		tasks.add(new ReadTeradataHierarchyIdForRunGroupTask(getSessionInfo()));
		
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
			// failure of the lookup is rethrown as a WarrantyException.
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
	 * Reads Teradata hierarchy nodes for a run group.
	 */
	class ReadTeradataHierarchyIdForRunGroupTask extends BaseSqlTask
	{
		//
		// Constructors
		//
	
		/**
		 * Create task.
		 */
		public ReadTeradataHierarchyIdForRunGroupTask(SessionInfo si)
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
			// A new SQLUtil bound to this task is built on each run; the connection comes from
			// BaseSqlTask and is not closed here.
			TeradataReader reader = new TeradataReader( new SQLUtil(getSessionInfo(), this), dbx );
			
			// The inner class reads the enclosing command's fields at execution time, and both are
			// set in the command's constructor.
			return reader.getRunGroupHierarchyTree(_runGroupId, _isUsersView ? getSessionInfo().getUserIdentity().getInternalRep() : null);
		}
	}
}
