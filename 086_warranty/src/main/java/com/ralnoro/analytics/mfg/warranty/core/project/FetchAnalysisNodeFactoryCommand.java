/*
 * Builds an analysis-node factory for a data node of a project by running one SQL task through the
 * BaseCommand job flow. Building the task in the constructor checks both ids, preprocess hands
 * that task to the job as its only step, and the task's doExecute reads the factory with
 * ProjectNodeReader. postprocess then returns whatever the finished job holds under the inter-task
 * name "itcSqlResult".
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeReader;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNodeFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Command that retrieves an AnalysisNodeFactory.
 */
public class FetchAnalysisNodeFactoryCommand
extends BaseCommand
{
	private FetchAnalysisNodeFactoryTask _task;

	public FetchAnalysisNodeFactoryCommand ( SessionInfo si, ID projectId, ID dataNodeId, AnalysisType definitionType )
	{
		super(si);

		// Building the task here runs its id checks at once, so a bad project or data node id
		// makes this constructor throw IllegalArgumentException.
		_task = new FetchAnalysisNodeFactoryTask(si, projectId, dataNodeId, definitionType);
	}

	@Override
	protected List preprocess() throws WarrantyException
	{
		ArrayList tasks = new ArrayList(1);

		// The job runs this one task and nothing else; after the next line a second call to
		// preprocess would add null.
		tasks.add(_task);
		_task = null; //NOTE! nulling out task to leave out reference to this inter-movable object

		return tasks;
	}

	/**
	 * Return the SQL result inter-task result as the outcome of this command.
	 *
	 * @param job the job that has finished
	 * @return the analysis node factory
	 * @throws WarrantyException if the result can not be retrieved
	 */
	@Override
	protected Object postprocess(JobInterface job)
	throws WarrantyException
	{
		Object result = null;
		try
		{
			// A QueuingException from this lookup is wrapped in a WarrantyException, so callers
			// only ever see WarrantyException from this method.
			result = job.getInterTaskResult("itcSqlResult");
		}
		catch (QueuingException e)
		{
			throw new WarrantyException("Failed to retrieve results in postprocess",e);
		}
		return result;
	}
	
    static class FetchAnalysisNodeFactoryTask
	extends BaseSqlTask
	{
		private ID _projectId;
		private ID _dataNodeId;
		private AnalysisType _definitionType;
		
		FetchAnalysisNodeFactoryTask(SessionInfo si, ID projectId, ID dataNodeId, AnalysisType definitionType)
		{
			super(si);
			
			// A project id must be non-null and be recognised as a project id by IDHelper.
			if ( projectId == null || !IDHelper.isProjectId(projectId) )
				throw new IllegalArgumentException("invalid projectId: " + projectId);
			// A node id is accepted only when IDHelper reports its node type as DATA_NODE, so an
			// analysis node id is rejected here.
			if ( dataNodeId == null || ( IDHelper.getProjectNodeTypeFromProjectNodeId(dataNodeId) != ProjectNodeType.DATA_NODE ) )
				throw new IllegalArgumentException("invalid dataNodeId: " + dataNodeId);
			
			_projectId = projectId;
			_dataNodeId = dataNodeId;
			// The definition type may be null, and doExecute uses that to choose which reader call
			// to make.
			_definitionType = definitionType;
		}
		
		@Override
		protected Object doExecute(Connection dbx)
		throws WarrantyException
		{
			AnalysisNodeFactory factory = null;
			ProjectNodeReader reader = new ProjectNodeReader(getSQLUtil(), dbx);
			// With no definition type the two-argument reader call is used; otherwise the
			// four-argument call receives true and the given type.
			if ( _definitionType == null )
				factory = reader.createAnalysisNodeFactory(_projectId, _dataNodeId);
			else
				factory = reader.createAnalysisNodeFactory(_projectId, _dataNodeId, true, _definitionType);
			
			return factory;
		}
	}
}
