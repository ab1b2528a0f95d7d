/*
 * Wraps a single SQL task that refreshes the stored definition of one data node in a project. The
 * constructor builds and validates the task at once, so bad IDs fail with IllegalArgumentException
 * before any job exists. preprocess hands that task over as the job's only task, and postprocess
 * returns whatever inter-task result the job holds under "itcSqlResult".
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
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
 *         Command for {@link RemoteProjectInterface#refreshDataNodeDefinition}
 */
public class RefreshDataNodeDefinitionCommand extends BaseCommand {

	/**
	 * Holds the task only from construction until preprocess; afterwards it is null, so preprocess
	 * is meant to run once per command.
	 */
	private RefreshDataNodeDefinitionTask _task;

	public RefreshDataNodeDefinitionCommand(SessionInfo si, ID projectId,
			ID dataNodeId) {
		super(si);
		_task = new RefreshDataNodeDefinitionTask(si, projectId, dataNodeId);
	}

	@Override
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);
		tasks.add(_task);
		// Clearing the field drops the command's reference once the list owns the task.
		_task = null;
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

	static class RefreshDataNodeDefinitionTask extends BaseSqlTask {

		private ID _projectId;
		private ID _dataNodeId;

		public RefreshDataNodeDefinitionTask(SessionInfo si, ID projectId,
				ID dataNodeId) {
			super(si);

			// The project ID must be non-null and recognised by IDHelper as a project ID.
			if (projectId == null || !IDHelper.isProjectId(projectId))
				throw new IllegalArgumentException("invalid projectId: "
						+ projectId);

			// The node ID must encode the DATA_NODE type; null, or an ID of any other node type,
			// is rejected.
			if (dataNodeId == null
					|| !ProjectNodeType.DATA_NODE
							.equals(IDHelper
									.getProjectNodeTypeFromProjectNodeId(dataNodeId)))
				throw new IllegalArgumentException("invalid dataNodeId: "
						+ dataNodeId);

			_projectId = projectId;
			_dataNodeId = dataNodeId;
		}

		/**
		 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask#doExecute(java.sql.Connection)
		 */
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException {
			ProjectNodeWriter writer = new ProjectNodeWriter(getSQLUtil(), dbx);

			// A fresh empty set is created on each run and passed to the writer with the two IDs;
			// the task itself returns null.
			Collection deletedFilterSmartObjectInfo = new HashSet();
			writer.refreshDataNodeDefinition(_projectId, _dataNodeId,
					deletedFilterSmartObjectInfo);

			// This particular task doesn't have anything to deliver.
			return null;
		}
	}
}
