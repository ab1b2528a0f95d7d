package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Toggles the state of automatic data node update.  This command expects one and only
 * one data node to be selected.
 */
public class DataNodeAutoUpdateCommand extends ThreadedCommand {
	
	private boolean _enableAutoUpdate;
	private List _selectedNodes;
	/**
	 * Becomes true when any child analysis of the selected data node has status UPDATING.
	 * getAnalysisNodesUpdating exposes it.
	 */
	private boolean _analysisNodesUpdating;
	
	public DataNodeAutoUpdateCommand(boolean enableAutoUpdate) {
		_enableAutoUpdate = enableAutoUpdate;
	}
	
	public boolean getAnalysisNodesUpdating() {
		return _analysisNodesUpdating;
	}
	
	protected void execute() throws Exception {
		// The project view is looked up by its view id. Without it there is no selection to act
		// on.
		final ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
		if (view == null) {
			throw new IllegalStateException("Project view not found.");
		}
		
		// We always expect to have one and only one data node selected
		_selectedNodes = new ArrayList(1);
		Runnable getSelectedNodesRunnable = new Runnable() {
			public void run() {
				// This assumes exactly one node is selected. A null selection fails at getNodeId
				// below.
				ProjectNodeDescriptor sel = view.getSelectedNode();
				_selectedNodes.add(sel);
				List analysesForDataNode = view.getDataNodeChildAnalysisNodes(sel.getNodeId());
				int cnt = analysesForDataNode.size();
				// One updating child analysis is enough to block the change. The scan does not
				// stop early.
				for (int i = 0; i < cnt; i++) {
					ProjectNodeDescriptor an = (ProjectNodeDescriptor) analysesForDataNode.get(i);
					if (an.getStatus().equals(ProjectNodeStatus.UPDATING)) {
						_analysisNodesUpdating = true;
					}
				}
			}					
		};
		AppUtil.runSyncSWT(getSelectedNodesRunnable);	
		
		// throw exception if hierarchy is not in a state that supports update of selected nodes
		if (_analysisNodesUpdating) {
			// Thrown before the service call, so the auto-update setting is not changed while any
			// child analysis is updating.
			throw new WarrantyException(ErrorCode.UPDATE_WHILE_UPDATING_HIERARCHY_ERROR);
		} 
		
		// tell service to perform state changes for selected nodes	
		view.getProject().setDataNodeAutoUpdateEnabled(_selectedNodes, _enableAutoUpdate);
	}
				
}
