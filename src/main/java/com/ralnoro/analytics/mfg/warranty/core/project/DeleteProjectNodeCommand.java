package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.analysis.DeleteAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDestructor;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * This command is responsible for deleting the specified project node
 * and removing the results of any analyses deleted along with it.
 */
public class DeleteProjectNodeCommand
extends BaseCommand
{
	/**
	 * Inter-task key for the Boolean that decides whether DeleteAnalysisResultTask runs.
	 */
	private static final String ITCPARAMNAME_RUN_DELETE_ANALYSIS_RESULT_TASK = "DeleteProjectNodeCommand.runDeleteAnalysisResultTask";
	
	private DeleteProjectNodeTask _task;
	
	/**
	 * Construct a command to delete the specified project node.
	 * 
	 * @param si
	 * @param projectId
	 * @param nodeId
	 */
	public DeleteProjectNodeCommand(SessionInfo si, ID projectId, ID nodeId)
	{
		super(si);
		_task = new DeleteProjectNodeTask(si, projectId, nodeId);
	}

	@Override
	protected List preprocess() throws WarrantyException
	{
		// The node task must run first, because the two following tasks read the id set and run
		// flag it publishes.
		ArrayList tasks = new ArrayList(2);
		try
		{
			tasks.add(_task);
			tasks.add(new DeletePossibleProjectRelatedAnalysisJobs()); //this task will delete jobs of any deleted analyses 
			DeleteAnalysisResultTask deleteAnalResultTask = new DeleteAnalysisResultTask(getSessionInfo()); //this task will take analysis IDs (if node deleted has analysis) and delete its result
			// The result task is tied to the Boolean published under this name, so it runs only
			// when the node deletion removed an analysis.
			deleteAnalResultTask.setTaskRunConditionName(ITCPARAMNAME_RUN_DELETE_ANALYSIS_RESULT_TASK); //this task should be conditionally run
			tasks.add(deleteAnalResultTask);
            
			return tasks;
		}
		catch (QueuingException e) {throw new WarrantyException(e);}
	}
	
	/**
	 * Only meaningful after the job has run; before that it is false.
	 */
	public boolean wasFilterSubsetOrphaned()
	{
		return _task._filterSubsetOrphaned;
	}

	static class DeleteProjectNodeTask
	extends BaseSqlTask
	{
		private ID _projectId;
		private ID _nodeId;
		
		boolean _filterSubsetOrphaned;
		
		public DeleteProjectNodeTask(SessionInfo si, ID projectId, ID nodeId)
		{
			super(si);
			
			// Ids are validated at construction so that bad input fails before the command is
			// queued. nodeId must decode to a known project node type.
			if ( projectId == null || !IDHelper.isProjectId(projectId) )
				throw new IllegalArgumentException("invalid projectId: " + projectId);
			if ( nodeId == null || IDHelper.getProjectNodeTypeFromProjectNodeId(nodeId) == null )
				throw new IllegalArgumentException("invalid nodeId: " + nodeId);

			_projectId = projectId;
			_nodeId = nodeId;
		}
		
		@Override
		protected Object doExecute(Connection dbx)
		throws WarrantyException, QueuingException
		{
			ProjectNodeDestructor nodeDestructor = new ProjectNodeDestructor(getSQLUtil(), dbx);
			HashSet idsOfDeletedAnalyses = new HashSet();
			_filterSubsetOrphaned = nodeDestructor.deleteProjectNode(_projectId, _nodeId, idsOfDeletedAnalyses);
			insertInterTaskResult(DeleteAnalysisResultTask.class.getName(), idsOfDeletedAnalyses); //place this so others can see
			// TRUE only if at least one analysis was deleted; this gates DeleteAnalysisResultTask.
			insertInterTaskResult(ITCPARAMNAME_RUN_DELETE_ANALYSIS_RESULT_TASK, Boolean.valueOf(!idsOfDeletedAnalyses.isEmpty())); //place this so others can see
			return null; // no result data
		}
	}
}
