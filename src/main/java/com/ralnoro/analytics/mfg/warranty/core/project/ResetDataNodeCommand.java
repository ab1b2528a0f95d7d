/*
 * Resets one data node of a project with a given data source through a single SQL task. The
 * constructor validates the IDs and builds the task, and preprocess hands it over as the job's
 * only task. The task first consults the node's updating state, then has ProjectNodeWriter reset
 * the node on the same connection. The command defines no postprocess of its own, so result
 * handling is whatever BaseCommand provides.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Command containing preprocess, postprocess logic for
 * {@link RemoteDataNodeInterface#reset}
 */
public class ResetDataNodeCommand extends BaseCommand {

	/**
	 * Set in the constructor and cleared by preprocess, so each command supplies its task once.
	 */
	private ResetDataNodeTask _task;

	public ResetDataNodeCommand(SessionInfo si, ID projectId, ID dataNodeId, DataSource dataSource) {
		super(si);
		_task = new ResetDataNodeTask(si, projectId, dataNodeId, dataSource);
	}

	@Override
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);
		tasks.add(_task);
		_task = null;
		return tasks;
	}

	static class ResetDataNodeTask extends BaseSqlTask {

		private ID _projectId;
		private ID _dataNodeId;
		private DataSource _dataSource;

		/**
		 * The constructor is package-private, so only code in this package can build the task
		 * directly.
		 */
		ResetDataNodeTask(SessionInfo si, ID projectId, ID dataNodeId, DataSource dataSource) {
			super(si);

			// Unlike the node ID, the project ID is only checked for null and is not passed
			// through IDHelper.isProjectId.
			if (projectId == null)
				throw new IllegalArgumentException("null projectId");

			if (dataNodeId == null
					|| !ProjectNodeType.DATA_NODE.equals(IDHelper
							.getProjectNodeTypeFromProjectNodeId(dataNodeId)))
				throw new IllegalArgumentException("invalid dataNodeId: " + dataNodeId);

			_projectId = projectId;
			_dataNodeId = dataNodeId;
			// dataSource is stored without a null check and passed straight to the writer.
			_dataSource = dataSource;
		}

		/**
		 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask#doExecute(java.sql.Connection)
		 */
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException {
			// don't allow a reset if the node is in state updating
			ProjectNodeDescriptorReader pndReader = new ProjectNodeDescriptorReader(getSQLUtil(),
					dbx);
			// Reader and writer share the one connection dbx, so the state check and the reset run
			// in the same database session.
			pndReader.isProjectNodeUpdating(_projectId, _dataNodeId,true);

			// Reset it
			ProjectNodeWriter writer = new ProjectNodeWriter(getSQLUtil(), dbx);

			// A new empty list is passed as the last argument, and the task returns null, so
			// nothing from the writer leaves this task.
			writer.resetDataNode(_projectId, _dataNodeId, _dataSource, new ArrayList(0));

			return null;
		}
	}
}
