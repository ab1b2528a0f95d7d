package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A command for editing data node data filter.
 * <p>
 * Each concrete class must provide the means of editing the node data filter.
 * </p>
 */
public abstract class BaseEditDataNodeDataFilterCommand extends ThreadedCommand {

	private ProjectNodeDescriptor _selDataNodeDesc;
	private ProjectView _projectView;

	/**
	 * Executes editing data filter.
	 * 
	 * @throws Exception
	 *             if editing is unsuccessful.
	 */
	protected void execute() throws Exception {

		// Get selected node descriptor.
		_projectView = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
		// Fails before any selection is read or any dialog is shown.
		if (_projectView == null) {
			throw new IllegalStateException("Project view not found.");
		}

		// The selection is read on the SWT thread and kept in a field. The rest of execute and the
		// subclass hooks then work on the same node, even if the selection changes.
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_selDataNodeDesc = _projectView.getSelectedNode();
			}
		});

		List childAnalyses = getDataNodeChildAnalysisNodes();

		final List runningAnalyses = ProjectView.getRunningAnalyses(childAnalyses);
		// Any running child analysis blocks the edit. The cancel hook still runs so that
		// subclasses can restore their state.
		if (!runningAnalyses.isEmpty()) {
			// If node is being run
			Message.showMessage(com.ralnoro.analytics.mfg.warranty.app.project.RB.getStringResource("DataNodeDetailsPanel.messageDialog.runningAnalyses.txt"));

			cancelEditDataNodeDataFilter();
		} else {
			final List prevRunAnalysisIds = getPreviouslyRunAnalysisIds(childAnalyses);

			final String dialogTitle = com.ralnoro.analytics.mfg.warranty.app.project.RB.getStringResource("DataNodeDetailsPanel.editDialog.title.txt");
			final String dialogMessage = com.ralnoro.analytics.mfg.warranty.app.project.RB.getStringResource("DataNodeDetailsPanel.editDialog.message.txt");
			final String[] buttonLabels = { com.ralnoro.analytics.mfg.warranty.app.project.RB.getStringResource("DataNodeDetailsPanel.editDialog.editButton.control.label"), Const.CANCEL_LABEL };

			// Without previously computed analyses, edit the node without warning
			boolean doEdit = true;
			// Confirmation is asked only when some child analyses already have results that an
			// edit would make stale. Only index 0, the edit button, counts as yes.
			if (!prevRunAnalysisIds.isEmpty()) {

				// confirm edit
				doEdit = Message.showMessage(AppUtil.getActiveShell(), dialogTitle, dialogMessage, 4, buttonLabels, 0, "editDataNodeShowOnce") == 0;
			}

			if (doEdit) {
				editDataNodeDataFilter();
				// Rerun the previously computed analyses only if the filter was edited
				if (isDataNodeDataFilterEdited()) {
					ProjectProxy project = _projectView.getProject();
					project.runAnalyses(prevRunAnalysisIds, _selDataNodeDesc);
				}
			} else {
				cancelEditDataNodeDataFilter();
			}
		}
	}

	/**
	 * Opens editor for node data filter.
	 */
	protected abstract void editDataNodeDataFilter() throws Exception;

	/**
	 * Indicates if the node data filter has been edited.
	 * 
	 * @return true if the data node filter has been edited; false otherwise.
	 */
	protected abstract boolean isDataNodeDataFilterEdited();

	/**
	 * Cancels edit and returns to previous state before edit.
	 */
	protected void cancelEditDataNodeDataFilter() {
		// Override if needed.
	}

	/**
	 * Returns the current Project View
	 * 
	 * @return the Project View
	 */
	protected ProjectView getProjectView() {
		return _projectView;
	}

	/**
	 * Returns the selected descriptor.
	 * 
	 * @return the selected node descriptor
	 */
	protected ProjectNodeDescriptor getNodeDescriptor() {
		return _selDataNodeDesc;
	}

	/**
	 * Gets the list of analysis node descriptors that are children of the selected data node.
	 * 
	 * @return a list of analysis node descriptors
	 */
	protected List getDataNodeChildAnalysisNodes() {
		// Depends on the node selected in execute; calling it before execute reaches that step
		// leaves no selected node to use.
		return _projectView.getDataNodeChildAnalysisNodes(_selDataNodeDesc.getNodeId());
	}

	/**
	 * Determines if the given analysis node descriptor list contains previously ran analyses.
	 * 
	 * @param analyses
	 * 
	 * @return the list of previously ran analysis ids
	 */
	private List getPreviouslyRunAnalysisIds(List analyses) {
		// Only READY and ERROR count as previously run. Other statuses, such as not started or
		// running, are left out of the rerun.
		List prevRunAnalysisIds = new ArrayList();

		// Don't rerun node if it is: not started, so not run;
		// or is running since don't know about data
		Iterator iter = analyses.iterator();
		while (iter.hasNext()) {
			ProjectNodeDescriptor nodeDesc = (ProjectNodeDescriptor) iter.next();
			if (ProjectNodeStatus.READY.equals(nodeDesc.getStatus()) || ProjectNodeStatus.ERROR.equals(nodeDesc.getStatus())) {
				prevRunAnalysisIds.add(nodeDesc.getNodeId());
			}
		}

		return prevRunAnalysisIds;
	}
}
