/*
 * Replaces the data filter on a project's data node, then removes the smart-object content left
 * behind. preprocess queues the replace task first and a TaskMetaDeleteContentSmartObject task
 * second. The replace task stores the info collected by the writer as an inter-task result keyed
 * by that class's name, which is how the second task learns what to delete. postprocess returns
 * the job's inter-task result under "itcSqlResult", and bad IDs fail in the constructor with
 * IllegalArgumentException before any job is built.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.TaskMetaDeleteContentSmartObject;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 *         Command for {@link RemoteProjectInterface#replaceDataFilter}
 */
public class ReplaceDataFilterCommand extends BaseCommand {

	/**
	 * Held only from construction until preprocess, which clears it, so each command hands its
	 * task over once.
	 */
	private ReplaceDataFilterTask _task;

	public ReplaceDataFilterCommand(SessionInfo si, ID projectId, ID dataNodeId, ID fwsDataFilterId) {
		super(si);
		_task = new ReplaceDataFilterTask(si, projectId, dataNodeId, fwsDataFilterId);
	}

	@Override
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(3);
		tasks.add(_task);
		_task = null;
		// delete the smart object filters collected by the task above
		TaskMetaDeleteContentSmartObject taskMeta = new TaskMetaDeleteContentSmartObject(null,
				"WarrantyDataSelectionDefinition", null, null, null);
		// Order matters: the deleting task works from the set the replace task publishes, so it
		// must come after it in the list.
		tasks.add(taskMeta);
		return tasks;
	}

	@Override
	protected Object postprocess(JobInterface job) throws WarrantyException {
		Object result = null;
		try {
			// A QueuingException here becomes a WarrantyException that keeps the cause.
			result = job.getInterTaskResult("itcSqlResult");
		} catch (QueuingException e) {
			throw new WarrantyException("Failed to retrieve results in postprocess", e);
		}
		return result;
	}

	static class ReplaceDataFilterTask extends BaseSqlTask {

		private ID _projectId;
		private ID _dataNodeId;
		private ID _fwsDataFilterId;

		public ReplaceDataFilterTask(SessionInfo si, 
				ID projectId, ID dataNodeId, ID fwsDataFilterId) {
			super(si);

			if (projectId == null || !IDHelper.isProjectId(projectId))
				throw new IllegalArgumentException("invalid projectId: " + projectId);

			// The node ID must encode the DATA_NODE type; null or any other node type is rejected.
			if (dataNodeId == null
					|| !ProjectNodeType.DATA_NODE.equals(IDHelper
							.getProjectNodeTypeFromProjectNodeId(dataNodeId)))
				throw new IllegalArgumentException("invalid dataNodeId: " + dataNodeId);

			// The filter ID must be non-null and IDHelper must resolve a data filter type from it;
			// a null type means the ID is not recognised as a filter.
			if (fwsDataFilterId == null
					||  (IDHelper
									.getDataFilterTypeFromFilterId(fwsDataFilterId)) == null)
				throw new IllegalArgumentException("invalid fwsDataFilterId: " + fwsDataFilterId);
			
			_projectId = projectId;
			_dataNodeId = dataNodeId;
			_fwsDataFilterId = fwsDataFilterId;
		}

		/**
		 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask#doExecute(java.sql.Connection)
		 */
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {
			ProjectNodeWriter writer = new ProjectNodeWriter(getSQLUtil(), dbx);

			// A fresh empty set on each run; after the writer has received it, the same set is
			// published under the delete task's key.
			Collection deletedFilterSmartObjectInfo = new HashSet();
			writer.replaceDataFilter(_projectId, _dataNodeId, _fwsDataFilterId, deletedFilterSmartObjectInfo);

			// Pass the deleted smart object info along to the delete-smart-object task
			// that executes after this one.
			insertInterTaskResult(TaskMetaDeleteContentSmartObject.class.getName(),
			deletedFilterSmartObjectInfo); 
			// The task's own return value is null; its output travels only through the inter-task
			// result above.
			return null;
		}
	}
}
