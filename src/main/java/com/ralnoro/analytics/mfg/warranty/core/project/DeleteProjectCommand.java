package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.analysis.DeleteAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaDeleteContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectDestructor;
import com.ralnoro.analytics.mfg.warranty.core.security.CheckAuthorizationTask;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * This command is responsible for deleting all information associated with
 * the specified project. This includes project descriptor information
 * stored on the metadata server (via TaskMetaDeleteContentSmartObject), and
 * the removal of all data, data nodes, and related data filter information
 * associated with the project (via project node deletion on the DB).
 */
public class DeleteProjectCommand
extends BaseCommand
{
	private DeleteProjectTask _task;
	
	/**
	 * Construct a command to delete the project with the specified ID.
	 * 
	 * @param si
	 * @param projectId
	 */
	public DeleteProjectCommand(SessionInfo si, ID projectId)
	{
		super(si);
		_task = new DeleteProjectTask(getSessionInfo(), projectId);
	}
	
	@Override
	protected List preprocess() throws WarrantyException
	{
		// Order: the authorization check comes first, then the metadata delete, then the DB
		// delete. The last two tasks consume the analysis id set that DeleteProjectTask publishes,
		// so they must follow it.
		ArrayList tasks = new ArrayList(5);
		try
		{
			// DeleteProjectTask does not validate projectId, so a null id fails here at
			// getInternalRep.
			tasks.add(new CheckAuthorizationTask("WarrantyProject", "Delete", _task._projectId));
			tasks.add(new TaskMetaDeleteContentSmartObject(null,
				"WarrantyProject", null, null, _task._projectId.getInternalRep()));
			tasks.add(_task);
			tasks.add(new DeletePossibleProjectRelatedAnalysisJobs()); //this task will remove jobs associated with deleted analyses 
			tasks.add(new DeleteAnalysisResultTask(getSessionInfo())); //this task will take obtained analysis IDs and remove their results
			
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

	static class DeleteProjectTask
	extends BaseSqlTask
	{
		private ID _projectId;
		private boolean _filterSubsetOrphaned;
		
		public DeleteProjectTask(SessionInfo si, ID projectId)
		{
			super(si);
			_projectId = projectId;
		}
		
		@Override
		protected Object doExecute(Connection dbx)
		throws WarrantyException, QueuingException
		{
			ProjectDestructor destructor = new ProjectDestructor(getSQLUtil(), dbx);
			HashSet idsOfDeletedAnalyses = new HashSet();
			// The destructor fills idsOfDeletedAnalyses and reports whether a filter subset was
			// left orphaned.
			_filterSubsetOrphaned = destructor.deleteProject(_projectId, idsOfDeletedAnalyses);
			// The set is published even when empty; the job-cleanup task skips an empty set.
			insertInterTaskResult(DeleteAnalysisResultTask.class.getName(), idsOfDeletedAnalyses); //place this so others can see
			return null; // no result data
		}
	}
}
