/*
 * Adds a data node in three steps: find the project view, let the subclass's createDataNode build
 * the node, then refresh the view and select the new id, failing if the view or the id is missing.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;

/**
 * Parent class of data node add commands.
 */
public abstract class BaseNewDataNodeCommand extends ThreadedCommand {
	private ProjectView _view;
	private ID _dataNodeId;

	protected BaseNewDataNodeCommand() { }

	public ID getDataNodeId() {
		return _dataNodeId;
	}

	@Override
	protected void execute() throws Exception {
		_view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
		if (_view == null) {
			throw new IllegalStateException("Project view not found.");
		}

		// Subclasses can already reach the view through getProjectView here, because _view is
		// assigned just above.
		_dataNodeId = createDataNode();
		if (_dataNodeId != null) {
			//
			// refresh and set selection to new node we just created
			_view.refresh();
			// Because runSyncSWT is synchronous, execute returns only after the new node is
			// selected.
			AppUtil.runSyncSWT(new Runnable() { 
				public void run() {
					_view.setSelectedNode(_dataNodeId);
				}});
		}
		else {
			throw new IllegalStateException("Null or invalid data node created.");
		}
	}

	/**
	 * Returning null makes execute throw instead of refreshing.
	 */
	protected abstract ID createDataNode() throws Exception;

	protected ProjectView getProjectView() {
		return _view;
	}
}
