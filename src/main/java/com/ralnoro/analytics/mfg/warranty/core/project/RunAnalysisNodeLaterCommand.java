/*
 * Marks a set of analysis nodes in a project to run in the LATER batch. The constructor validates
 * the project ID and every node ID while building a single SQL task, and preprocess hands that
 * task to the job. The task asks ProjectNodeWriter to update the status of all listed nodes in one
 * call with AnalysisBatchType.LATER.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.project.ProjectNodeWriter;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * @see {@link RemoteProjectInterface#runAnalysisNodeLater(ID, Collection)} for
 *      semantics.
 */
public class RunAnalysisNodeLaterCommand extends BaseCommand {

	/**
	 * Held only between construction and preprocess, which clears it.
	 */
	private RunAnalysisNodeLaterTask _task;

	/**
	 * Create a RunAnalysisNodeLaterCommand with a collection of
	 * analysis node IDs.
	 * 
	 * @param projectId
	 * @param analNodeIds
	 */
	public RunAnalysisNodeLaterCommand(SessionInfo si, ID projectId, Collection analNodeIds) {
		super(si);
		_task = new RunAnalysisNodeLaterTask(si, projectId, analNodeIds);
	}

	@Override
	protected List preprocess() throws WarrantyException {
		ArrayList tasks = new ArrayList(1);
		tasks.add(_task);
		_task = null;
		return tasks;
	}

	static class RunAnalysisNodeLaterTask extends BaseSqlTask {

		private ID _projectId;
		private Collection _analNodeIds;

		public RunAnalysisNodeLaterTask(SessionInfo si, ID projectId, Collection analNodeIds) {
			super(si);

			if (projectId == null || !IDHelper.isProjectId(projectId))
				throw new IllegalArgumentException("invalid projectId: " + projectId);

			// Null is rejected, but an empty collection passes and is handed to the writer as is.
			if (analNodeIds == null)
				throw new IllegalArgumentException("null analNodeIds");

			// enforce that the node IDs represent analysis nodes
			Iterator itr = analNodeIds.iterator();
			// Every element is cast to ID, so an element of another type throws ClassCastException
			// rather than IllegalArgumentException.
			while (itr.hasNext()) {
				ID id = (ID) itr.next();
				// Example: a collection holding one analysis node ID and then one data node ID is
				// rejected at the second element, naming that ID in the message, and nothing is
				// stored.
				if (!ProjectNodeType.ANALYSIS_NODE.equals(IDHelper
						.getProjectNodeTypeFromProjectNodeId(id)))
					throw new IllegalArgumentException("invalid analysis node ID: " + id);
			}

			_projectId = projectId;
			// The caller's collection is kept by reference, not copied, so changes made to it
			// after construction are seen when the task runs.
			_analNodeIds = analNodeIds;
		}

		/**
		 * @see com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask#doExecute(java.sql.Connection)
		 */
		@Override
		protected Object doExecute(Connection dbx) throws WarrantyException {
			ProjectNodeWriter nodeWriter = new ProjectNodeWriter(getSQLUtil(), dbx);
			// One call updates every listed node with the LATER batch type over this connection;
			// the task then returns null.
			nodeWriter.updateStatusOfAnalysisNodes(_projectId, _analNodeIds, AnalysisBatchType.LATER);

			// This particular task has nothing to deliver.
			return null;
		}
	}
}
